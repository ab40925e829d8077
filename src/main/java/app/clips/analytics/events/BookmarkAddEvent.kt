/*
 * Records an add action on the bookmark button and the bookmark state's media type, which is read
 * on each invoke rather than at construction.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class BookmarkAddEvent(private val bookmarkState: BookmarkState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_bookmark", "add")
        map.put("content_type", bookmarkState.mediaType.toParamValue())
    }
}
