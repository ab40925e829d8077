/*
 * Adds a dismiss-button key with a null value and the same fixed headset status that the detection
 * event writes.
 */
package app.clips.analytics.events

object DismissBluetoothEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_dismiss", null)
        map.put("status", "bluetoothheadset_detected")
    }
}
