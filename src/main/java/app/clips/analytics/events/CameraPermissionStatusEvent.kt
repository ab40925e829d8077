/*
 * Sets a fixed camera-permission status value in the map it is given.
 */
package app.clips.analytics.events

object CameraPermissionStatusEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("status", "camerapermission")
    }
}
