/*
 * Stops the recording described by a stop request. The audio recorder module is always stopped,
 * and for video the camera is stopped as well. The view model's recording job is then cancelled
 * and cleared whatever the result. On failure, the screen goes idle and an unexpected creation
 * error is shown.
 */
package app.clips.recorder.internal

import app.clips.logging.logError
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.recorder.RecorderFragment
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class StopRecordingCoroutine(
    private val fragment: RecorderFragment,
    private val event: RecorderViewModel.StopRecordingRequest
) : suspend () -> Unit {

    override suspend fun invoke() {

        val success = when (event.mediaType) {
            ClipsMediaType.VIDEO -> {
                // The infix and evaluates both sides, so the camera is stopped even when the audio
                // stop reports failure.
                fragment.audioRecorderModule.stopRecording() and
                        stopVideoRecording()
            }
            ClipsMediaType.AUDIO -> {
                fragment.audioRecorderModule.stopRecording()
            }
        }

        RecorderFragment.viewModelOf(fragment).apply {

            LoggerHolder.logger?.debug("RecorderViewModel", "onRecordingStopDispatched(success = $success)")

            // The job is cancelled before the failure check, so a failed stop still ends the
            // running job.
            recordingJob?.cancel()
            recordingJob = null

            if (!success) {
                setScreenState(RecorderViewModel.ScreenState.IDLE)
                showUnexpectedCreationError()
            }
        }
    }

    private fun stopVideoRecording(): Boolean {
        // A missing binding or camera view counts as failure, whereas a camera that is not ready
        // counts as success.
        val camera = fragment.binding?.camera ?: return false
        // A camera that is not ready has nothing to stop
        if (!camera.isReady()) {
            return true
        }
        // A camera that is not recording counts as success, so stopping twice does not show an
        // error.
        if (!camera.isRecording()) {
            LoggerHolder.logger?.debug("RecorderFragment", "stopVideoRecording() -> Currently not recording")
            return true
        }
        LoggerHolder.logger?.debug("RecorderFragment", "stopVideoRecording()")
        return try {
            camera.stopVideo()
        } catch (e: Exception) {
            fragment.logError("stopVideoRecording()", e)
            false
        }
    }
}
