/*
 * Adds a single switch-camera key with a null value, and the object keeps no state.
 */
package app.clips.analytics.events

object SwitchCameraEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_switchcamera", null)
    }
}
