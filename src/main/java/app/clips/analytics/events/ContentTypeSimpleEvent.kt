/*
 * Adds one content-type parameter from the wrapped holder and overwrites any earlier value under
 * that key.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class ContentTypeSimpleEvent(private val info: MediaTypeHolder) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", info.mediaType.toParamValue())
    }
}
