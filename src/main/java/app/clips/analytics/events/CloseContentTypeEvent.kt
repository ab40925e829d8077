/*
 * Writes the same two entries as the close-button event but reads the media type from a
 * MediaTypeHolder when invoked.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class CloseContentTypeEvent(private val info: MediaTypeHolder) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_close", null)
        map.put("content_type", info.mediaType.toParamValue())
    }
}
