/*
 * Adds bookmark-removal properties to an event map; reading the state's lateinit media type throws
 * unless it was set first.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class BookmarkRemoveProps(
    private val state: BookmarkState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_bookmark"] = "remove"
        props["content_type"] = state.mediaType.contentType()
    }
}
