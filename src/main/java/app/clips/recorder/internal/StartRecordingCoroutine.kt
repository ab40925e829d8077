/*
 * Starts the recording described by a start request: audio alone, or audio plus camera video for
 * the video media type. The result is logged. On failure, the view model shows an unexpected
 * creation error and returns the screen to idle.
 */
package app.clips.recorder.internal

import app.clips.logging.logError
import app.media.core.common.logging.logger.LoggerHolder
import java.io.File
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.recorder.RecorderFragment
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class StartRecordingCoroutine(
    private val fragment: RecorderFragment,
    private val event: RecorderViewModel.StartRecordingRequest
) : suspend () -> Unit {

    override suspend fun invoke() {

        val success = when (event.mediaType) {
            ClipsMediaType.VIDEO -> {
                // The infix and evaluates both sides, so video start is tried even if audio start
                // fails, and both must succeed. A video request with a null videoFile throws.
                fragment.startAudioRecording(outputFile = event.audioFile) and
                        startVideoRecording(outputFile = event.videoFile!!)
            }
            ClipsMediaType.AUDIO -> fragment.startAudioRecording(outputFile = event.audioFile)
        }

        RecorderFragment.viewModelOf(fragment).apply {
            LoggerHolder.logger?.debug("RecorderViewModel", "onRecordingStartDispatched(success = $success)")
            if (!success) {
                showUnexpectedCreationError()
                setScreenState(RecorderViewModel.ScreenState.IDLE)
            }
        }
    }

    private fun startVideoRecording(outputFile: File): Boolean {
        LoggerHolder.logger?.debug("RecorderFragment", "startVideoRecording(outputFile = $outputFile)")
        // A missing binding or camera view, a camera that is not ready, or any exception from
        // takeVideo2 all count as a failed start.
        val camera = fragment.binding?.camera ?: return false
        if (!camera.isReady()) {
            return false
        }
        return try {
            camera.takeVideo2(outputFile)
        } catch (e: Exception) {
            fragment.logError("startVideoRecording()", e)
            false
        }
    }
}
