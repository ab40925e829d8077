/*
 * Adds an ok-button key with a null value and the fixed voice-without-headsets error status.
 */
package app.clips.analytics.events

object OkVoiceWithoutHeadsetsEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_ok", null)
        map.put("status", "voicewithoutheadsets_error")
    }
}
