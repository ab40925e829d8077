/*
 * Stops the fragment's media player; UserSelectedVoiceCoroutine runs this on the Main dispatcher.
 */
package app.solvodor

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class StopMediaPlaybackCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        fragment.mediaPlayer.stop()
    }
}
