/*
 * Bridges engine headset events to a callback: start stores the callback and registers with the
 * engine, stop unregisters, and each SDK state is translated to the app's HeadsetState.
 */
package r.a.a.d.e.headset

import app.engine.SyravanEngine
import app.engine.audio.HeadsetState
import net.syravan.android.voicemodsdk.SyravanSDK

class HeadsetMonitorImpl(private val sdk: SyravanEngine) : HeadsetMonitor, SyravanSDK.IHeadsetStateListener {
    private lateinit var onStateChange: (HeadsetState) -> Unit

    override fun start(onStateChange: (HeadsetState) -> Unit) {
        this.onStateChange = onStateChange
        sdk.addHeadsetListener(this, true)
    }

    override fun stop() {
        sdk.removeHeadsetListener(this)
    }

    // The SDK's headset states are mapped by their position in the SDK enum
    override fun onStateChanged(state: SyravanSDK.HeadsetState?) {
        // A null state or an ordinal above 2 matches no branch, so the callback is not invoked.
        when (state?.ordinal) {
            0 -> onStateChange(HeadsetState.UNPLUGGED)
            1 -> onStateChange(HeadsetState.PLUGGED_WIRED)
            2 -> onStateChange(HeadsetState.PLUGGED_BLUETOOTH)
        }
    }
}
