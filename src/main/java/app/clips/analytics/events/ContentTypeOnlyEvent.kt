/*
 * Writes one content-type entry read from the holder when called and leaves every other map entry
 * untouched.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class ContentTypeOnlyEvent(private val info: MediaTypeHolder) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", info.mediaType.toParamValue())
    }
}
