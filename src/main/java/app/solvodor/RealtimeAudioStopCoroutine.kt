package app.solvodor

class RealtimeAudioStopCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        // The engine is released with the same listener passed to saveSettings at start.
        fragment.realtimeAudioModule.release(fragment.realtimeEventListener)
        fragment.headsetsStateListener.stop()
    }
}
