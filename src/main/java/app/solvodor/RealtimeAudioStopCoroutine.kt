package app.solvodor

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class RealtimeAudioStopCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        // The engine is released with the same listener passed to acquire at start.
        fragment.realtimeAudioModule.release(fragment.realtimeEventListener)
        fragment.voiceConverter.stop()
    }
}
