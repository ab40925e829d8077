package app.solvodor

/**
 * UserSelectedVoiceCoroutine calls this on the main dispatcher.
 */
class StopMediaPlaybackCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        fragment.mediaPlayer.stop()
    }
}
