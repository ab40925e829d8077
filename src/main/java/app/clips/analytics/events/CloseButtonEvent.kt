/*
 * Adds a close-button key with a null value and the media type from a MediaTypeState, whose
 * lateinit field must already be assigned.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class CloseButtonEvent(private val state: MediaTypeState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_close", null)
        map.put("content_type", state.mediaType.toParamValue())
    }
}
