/*
 * Adds a settings-button key with a null value and a fixed microphone-permission status value.
 */
package app.clips.analytics.events

object MicrophonePermissionEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_settings", null)
        map.put("status", "microphonepermission")
    }
}
