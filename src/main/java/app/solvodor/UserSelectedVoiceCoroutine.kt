/*
 * Applies a user's voice choice: playback is stopped on Main, then, when randomize is false, a
 * random sample is converted and played with that voice, and finally the voice is set on the
 * realtime module on Default. The loading flag is raised before the work and cleared after it, and
 * a false result from setVoice shows the load issue dialog.
 */
package app.solvodor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class UserSelectedVoiceCoroutine(
        private val fragment: SolvoDorFullFragment,
        private val randomize: Boolean,
        private val selection: ClipsVoiceSelection
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) { StopMediaPlaybackCoroutine(fragment).invoke() }

        if (randomize.not()) {
            val viewModel = fragment.viewModel
            // The sample uris are loaded once and kept in the view model
            if (viewModel.sampleUris == null) {
                viewModel.sampleUris = viewModel.voiceProvider.getExampleUris()
            }
            val uris = viewModel.sampleUris
            val randomUri = if (uris.isNullOrEmpty()) null else uris.random()
            // For example, a voice with id "clean" or an empty sample list skips conversion and
            // only clears loading.
            if (selection.clipsVoice.voiceId != "clean" && randomUri != null) {
                fragment.viewModel.setLoading(true)
                withContext(Dispatchers.Default) {
                    fragment.convertAndPlayMedia(selection, randomUri)
                }
            } else {
                fragment.viewModel.setLoading(false)
            }
        }

        if (randomize) {
            fragment.viewModel.setLoading(true)
        }

        withContext(Dispatchers.Default) {
            val deviceUpdated = fragment.realtimeAudioModule.setVoice(selection)
            if (deviceUpdated.not()) {
                fragment.viewModel.showLoadIssueDialog()
            }
        }

        if (randomize) {
            fragment.viewModel.setLoading(false)
        }
    }
}
