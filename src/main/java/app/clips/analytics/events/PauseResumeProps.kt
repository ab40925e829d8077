/*
 * Adds the pause button value resume plus the content type from the bookmark state, which needs
 * its media type set beforehand.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class PauseResumeProps(
    private val state: BookmarkState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_pause"] = "resume"
        props["content_type"] = state.mediaType.contentType()
    }
}
