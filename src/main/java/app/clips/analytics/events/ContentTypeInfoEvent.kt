/*
 * Puts only the content type into the map, taken from a MediaTypeHolder at the moment of
 * invocation.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class ContentTypeInfoEvent(private val info: MediaTypeHolder) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", info.mediaType.toParamValue())
    }
}
