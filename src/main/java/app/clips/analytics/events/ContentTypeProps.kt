/*
 * Puts only the content type into an event map, read from the bookmark state, whose media type
 * must be set beforehand.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class ContentTypeProps(
    private val state: BookmarkState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = state.mediaType.contentType()
    }
}
