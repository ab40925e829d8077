/*
 * Starts the recorder's camera. It checks that a camera is available, initialises it, rebinds the
 * facing observer and opens the camera on the IO dispatcher. Any failure along the way is thrown
 * as an exception, then caught and reported, so the result becomes false. The view model then
 * either marks camera permission as needed or shows an error dialog.
 */
package app.clips.recorder.internal

import app.clips.logging.logError as report

import app.media.core.common.logging.logger.LoggerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class CameraStartAction(private val fragment: RecorderFragment) {
  suspend operator fun invoke(): Boolean = cameraStart()

  suspend fun cameraStart(): Boolean {
    LoggerHolder.logger?.warning("RecorderFragment", "cameraStart()")

    val result = try {
      if (!fragment.recorderViewModel.isCameraAvailable()) {
        throw Exception("There's no camera available")
      }

      if (fragment.initCamera().not()) {
        throw Exception("Cannot init camera")
      }

      val cameraFacing = fragment.viewModel.cameraFacing
      // Removing earlier observers first stops repeated starts from stacking duplicate facing
      // callbacks.
      cameraFacing.removeObservers(fragment)
      cameraFacing.observe(
        fragment,
        FunctionObserver { cameraFacingValue ->
          fragment.setCameraFacing(cameraFacingValue)
        },
      )

      val cameraOpened = withContext(Dispatchers.IO) {
        // A null binding yields false, which becomes the "Cannot open camera" failure.
        val camera = fragment.binding?.camera ?: return@withContext false

        if (camera.isReady()) {
          try {
            camera.open()
            true
          } catch (throwable: Exception) {
            fragment.report("openCamera()", throwable)
            false
          }
        } else {
          false
        }
      }

      if (!cameraOpened) {
        throw Exception("Cannot open camera")
      }

      true
    } catch (throwable: Exception) {
      fragment.report("cameraStart()", throwable)
      false
    }

    fragment.recorderViewModel.run {
      if (result) {
        cameraPermissionNeeded = true
        checkLowRam()
      } else {
        report("onCameraStarted()")
        showCameraErrorDialog()
      }
    }

    return result
  }
}
