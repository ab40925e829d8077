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

        // The default voice is set and the module acquired, with realtime audio off, before the
        // voice is switched.
        vomodEngine.setDefaultVoice(fragment.viewModel.voiceEffectsState.value)
        vomodEngine.acquire(fragment.realtimeEventListener)
        vomodEngine.setEnabled(false)

        // This cast throws if the selection state is null or not a VoiceSelection.
        val deviceUpdated = fragment.realtimeAudioModule
                .setVoice(fragment.viewModel.selectionState.value as VoiceSelection)

        // Realtime audio is enabled only after a successful update; on failure it stays off.
        if (deviceUpdated.not()) {
            fragment.viewModel.showLoadIssueDialog()
        } else {
            vomodEngine.setEnabled(true)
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
