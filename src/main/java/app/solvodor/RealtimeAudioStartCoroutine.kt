package app.solvodor

import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import app.media.core.common.logging.logger.LoggerHolder
import app.engine.audio.HeadsetState
import app.engine.audio.ConnectionMode as VoiceMode
import app.engine.audio.VoiceSelection
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class RealtimeAudioStartCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        val vomodEngine = fragment.realtimeAudioModule

        // The current effect settings are applied and saved before the device is switched.
        vomodEngine.setHeadsetState(fragment.viewModel.voiceEffectsState.value)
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

        fragment.voiceConverter.start {
            val message = "onHeadsetStateChanged(headsetState = $it)"
            LoggerHolder.logger?.log("SolvoDorFull", message)
            when (it) {
                // A null headset state is ignored.
                null -> {
                }
                HeadsetState.UNPLUGGED -> {
                    fragment.viewModel.snackbarController.hideSnackbar()
                    fragment.viewModel.pendingEvents.value = false
                    // An online-only voice is replaced by the clean voice once headsets are unplugged.
                    val selection = (fragment.viewModel.selectionState.value as ClipsVoiceSelection?)
                    if (selection?.clipsVoice?.voiceMode == VoiceMode.ONLY_ONLINE) {
                        fragment.viewModel.selectVoice(fragment.viewModel.voiceProvider.getCleanSelection().clipsVoice)
                    }
                }
                HeadsetState.PLUGGED_BLUETOOTH -> {
                    // The parametersManager flag limits the bluetooth snackbar to one showing.
                    if (fragment.viewModel.parametersManager.isBluetoothHeadphonesFirstDetectionShown().not()) {
                        fragment.viewModel.showHeadsetsSnackbar(SnackbarDisplayAction(fragment.viewModel))
                        fragment.viewModel.parametersManager.setBluetoothHeadphonesFirstDetectionShown(true)
                    }
                    fragment.viewModel.pendingEvents.value = true
                }
                HeadsetState.PLUGGED_WIRED -> {
                    // The wired snackbar is likewise shown once, guarded by its own flag.
                    if (fragment.viewModel.parametersManager.isWiredHeadphonesFirstDetectionShown().not()) {
                        fragment.viewModel.showHeadsetsSnackbar(null)
                        fragment.viewModel.parametersManager.setWiredHeadphonesFirstDetectionShown(true)
                    }
                    fragment.viewModel.pendingEvents.value = true
                }
            }
        }
    }
}
