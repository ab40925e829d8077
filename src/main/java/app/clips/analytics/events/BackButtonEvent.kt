/*
 * Adds a back-button key with a null value, plus the bookmark state's media type converted to a
 * parameter value.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class BackButtonEvent(private val bookmarkState: BookmarkState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_back", null)
        map.put("content_type", bookmarkState.mediaType.toParamValue())
    }
}
