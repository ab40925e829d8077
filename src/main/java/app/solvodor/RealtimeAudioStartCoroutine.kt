package app.solvodor

import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import app.media.core.common.logging.logger.LoggerHolder
import app.engine.audio.HeadsetState
import net.syravan.android.voicemodsdkwrapper.models.VoiceMode
import app.engine.audio.VoiceSelection

class RealtimeAudioStartCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        val vomodEngine = fragment.realtimeAudioModule

        // The current effect settings are applied and saved before the device is switched.
        vomodEngine.applySetting(fragment.viewModel.voiceEffectsState.value)
        vomodEngine.saveSettings(fragment.realtimeEventListener)
        vomodEngine.setMuted(false)

        // This cast throws if the selection state is null or not a VoiceSelection.
        val deviceUpdated = fragment.realtimeAudioModule
                .updateDevice(fragment.viewModel.selectionState.value as VoiceSelection)

        // The engine is muted only after a successful update; on failure it stays unmuted.
        if (deviceUpdated.not()) {
            fragment.viewModel.showLoadIssueDialog()
        } else {
            vomodEngine.setMuted(true)
        }

        fragment.headsetsStateListener.start {
            val message = "onHeadsetStateChanged(headsetState = $it)"
            LoggerHolder.logger?.log("SolvoDorFull", message)
            when (it) {
                // A null headset state is ignored.
                null -> {
                }
                HeadsetState.Connected -> {
                    fragment.viewModel.snackbarController.snackbar.hideSnackbar()
                    fragment.viewModel.pendingEvents.value = false
                    // An online-only voice is replaced by the clean voice once headsets connect.
                    val selection = (fragment.viewModel.selectionState.value as ClipsVoiceSelection?)
                    if (selection?.clipsVoice?.voiceMode == VoiceMode.ONLY_ONLINE) {
                        fragment.viewModel.selectVoice(fragment.viewModel.voiceProvider.cleanVoice.clipsVoice)
                    }
                }
                HeadsetState.Disconnected -> {
                    // The parametersManager flag limits the disconnect snackbar to one showing.
                    if (fragment.viewModel.parametersManager.isHeadsetSnackbarShown().not()) {
                        fragment.viewModel.showHeadsetsSnackbar(HeadsetsSnackbarAction(fragment.viewModel))
                        fragment.viewModel.parametersManager.setHeadsetSnackbarShown(true)
                    }
                    fragment.viewModel.pendingEvents.value = true
                }
                HeadsetState.Connecting -> {
                    // The connecting snackbar is likewise shown once, guarded by its own flag.
                    if (fragment.viewModel.parametersManager.isHeadsetConnected().not()) {
                        fragment.viewModel.showHeadsetsSnackbar(null)
                        fragment.viewModel.parametersManager.setHeadsetConnected(true)
                    }
                    fragment.viewModel.pendingEvents.value = true
                }
            }
        }
    }
}
