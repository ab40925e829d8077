/*
 * Puts only the media type of a MediaTypeState into the map, so that state's lateinit field must
 * be set first.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class ContentTypeEvent(private val state: MediaTypeState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", state.mediaType.toParamValue())
    }
}
