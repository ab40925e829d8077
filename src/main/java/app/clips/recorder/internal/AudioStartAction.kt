/*
 * Starts the recorder fragment's audio. A check-and-set of its acquired flag under the fragment's
 * lock lets just one caller acquire the modules. Every caller then updates the view model on the
 * main thread.
 */
package app.clips.recorder.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class AudioStartAction(private val fragment: RecorderFragment) {
  suspend operator fun invoke(): Boolean = audioStart()

  suspend fun audioStart(): Boolean {
    // Only the caller that flips the flag from false to true starts the audio modules.
    val shouldStart = synchronized(fragment) {
      if (fragment.audioModulesAcquired) {
        false
      } else {
        fragment.audioModulesAcquired = true
        true
      }
    }

    if (shouldStart) {
      fragment.audioRecorderModule.acquireModule(fragment)
      fragment.startRealtimeAudioModule()
    }

    withContext(Dispatchers.Main) {
      fragment.recorderViewModel.apply {
        microphonePermissionNeeded = true
        checkLowRam()
      }
    }

    // Returns true even when the modules were already acquired.
    return true
  }
}
