/*
 * Adds a settings-button key with a null value and the same fixed camera-permission status that
 * the status-only event writes.
 */
package app.clips.analytics.events

object SettingsCameraPermissionEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_settings", null)
        map.put("status", "camerapermission")
    }
}
