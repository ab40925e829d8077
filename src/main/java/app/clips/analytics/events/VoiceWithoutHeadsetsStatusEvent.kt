/*
 * Sets only the fixed voice-without-headsets error status in the map it is given.
 */
package app.clips.analytics.events

object VoiceWithoutHeadsetsStatusEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("status", "voicewithoutheadsets_error")
    }
}
