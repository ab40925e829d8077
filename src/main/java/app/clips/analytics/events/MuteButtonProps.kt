/*
 * Adds a mute button value of off and the content type from the bookmark state, whose media type
 * must be set.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class MuteButtonProps(
    private val state: BookmarkState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_mute"] = "off"
        props["content_type"] = state.mediaType.contentType()
    }
}
