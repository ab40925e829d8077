package app.clips.recorder.internal

import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.recorder.RecorderFragment

/**
 * Switches the realtime audio device to a new voice selection.
 */
internal class VoiceSelectionChangedCoroutine(
    private val fragment: RecorderFragment,
    private val selection: ClipsVoiceSelection
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(fragment) {
            // Realtime audio is enabled before the switch and stays on, also when the update fails.
            realtimeAudioModule.setEnabled(true)

            if (!realtimeAudioModule.setVoice(selection)) {
                RecorderFragment.viewModelOf(this).showUnknownError()
            }
        }
    }
}
