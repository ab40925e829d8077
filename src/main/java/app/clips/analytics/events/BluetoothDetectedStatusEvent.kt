/*
 * Sets a fixed headset-detected status value; the object holds no state and is shared by every
 * call.
 */
package app.clips.analytics.events

object BluetoothDetectedStatusEvent : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("status", "bluetoothheadset_detected")
    }
}
