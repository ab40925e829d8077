package app.solvodor

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class RealtimeAudioStopCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        // The engine is released with the same listener passed to saveSettings at start.
        fragment.realtimeAudioModule.applySetting(fragment.realtimeEventListener)
        fragment.voiceConverter.stop()
    }
}
