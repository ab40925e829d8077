/*
 * Turns headset state callbacks into an availability flag. Each call logs the state, then launches
 * a coroutine that stores the flag, publishes it and passes it to the module's realtime audio
 * handling.
 */
package app.headset.control

import app.engine.audio.HeadsetState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HeadsetStateChangeHandler(private val module: RealtimeAudioModule) : Function1<HeadsetState?, Unit> {
    override fun invoke(headsetState: HeadsetState?) {
        module.log("onHeadSetStateChange(headsetState = " + headsetState + ")")
        // invoke returns before this block runs, so the module may not reflect the new state yet.
        GlobalScope.launch(module.scope) {
            // Any state other than the first one (including null) counts as available
            val available = headsetState != HeadsetState.UNPLUGGED
            // Only UNPLUGGED yields false.
            module.headsetAvailable = available
            module.availableLiveData.update(available)
            module.handleRealtimeAudioState(available)
        }
    }
}
