package app.clips.recorder.internal

import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class AudioStopAction(private val fragment: RecorderFragment) {
  suspend fun audioStop(): Boolean {
    // Only the caller that flips the flag from true to false stops the audio modules.
    val shouldStop = synchronized(fragment) {
      if (fragment.audioModulesAcquired) {
        fragment.audioModulesAcquired = false
        true
      } else {
        false
      }
    }

    if (shouldStop) {
      fragment.audioRecorderModule.releaseModule()
      fragment.stopRealtimeAudioModule()
    }

    // Cleared on every call, even when the modules were already stopped.
    fragment.recorderViewModel.microphonePermissionNeeded = false

    // Always true, whether or not anything was stopped.
    return true
  }
}
