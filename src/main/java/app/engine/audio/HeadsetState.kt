/*
 * Headset states: unplugged, or plugged in by wire or Bluetooth.
 */
package app.engine.audio

enum class HeadsetState {
    UNPLUGGED,
    PLUGGED_WIRED,
    PLUGGED_BLUETOOTH,
}
