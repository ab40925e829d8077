/*
 * Imports a picked media item into the recorder. It copies the content URI into a temp file in the
 * recording cache dir, checks the file's tracks against the current media type and its duration
 * against a configured maximum, then splits it into a WAV audio file plus, when video is present,
 * an MP4 video file. On success it stores both files on the view model and posts the upload edit
 * parameters as an event. Every failure shows an upload error and returns false. The finally block
 * hides the loading indicator and deletes the copied input on every exit from the try,
 * cancellation included.
 */
package app.clips.recorder.internal

import app.clips.logging.logError as reportError

import android.net.Uri
import app.media.core.common.event.EventParam
import app.media.ffmpeg.MediaEngine
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import app.clips.android.extensions.ensureDirectory
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class ImportMediaJob(private val viewModel: RecorderViewModel, private val mediaUri: Uri) {
    suspend operator fun invoke(): Boolean {
        val uploadDir = viewModel.storageManager.getRecordingCacheDir()
        uploadDir.ensureDirectory()
        // The input temp file is created before the try, so if creation throws, no loading
        // indicator has been shown and there is nothing to delete.
        val uploadFile = File.createTempFile("uplInput", "", uploadDir)
        try {
            viewModel.loadingDelegate.show()

            val contentResolver = viewModel.resourcesProvider.getContentResolver()
            if (!viewModel.copyContentUriToFile(contentResolver, mediaUri, uploadFile)) {
                viewModel.showUnknownUploadError()
                return false
            }

            // Check for media tracks.
            val hasAudio = viewModel.mediaConverter.hasAudioTrack(uploadFile.path) ?: false
            val hasVideo = viewModel.mediaConverter.hasVideoTrack(uploadFile.path) ?: false
            // The media type must already be set because of the `!!`. VIDEO needs both tracks, so
            // a silent video is rejected, while AUDIO accepts any file with audio, even one that
            // also carries video. A null track check counts as missing.
            val isCompatible = when (viewModel.observeMediaType().value!!) {
                ClipsMediaType.AUDIO -> hasAudio
                ClipsMediaType.VIDEO -> hasAudio && hasVideo
            }
            if (!isCompatible) {
                viewModel.showUnknownUploadError()
                return false
            }

            // Get length of uploaded media
            val mediaDurationMs = viewModel.mediaConverter.getDuration(uploadFile.path)
            if (mediaDurationMs == null) {
                viewModel.reportError("processUploadedMedia(mediaUri = $mediaUri) -> Cannot obtain media length")
                viewModel.showUnknownUploadError()
                return false
            }

            // Show error if media is longer than expected
            if (mediaDurationMs > viewModel.resourcesProvider.getInteger(R.integer.recorder_video_upload_max_duration)) {
                viewModel.showLongerRecordingError()
                return false
            }

            // Prepare file for extracted audio
            val audioFile = File.createTempFile("uplAudio", ".wav", uploadDir)

            // Prepare file for media without audio
            val videoFile = if (!hasVideo) {
                // No video file is necessary
                null
            } else {
                File.createTempFile("uplVideo", ".mp4", uploadDir)
            }

            val result = if (videoFile == null) {
                viewModel.mediaConverter.extractAudio(
                    inputFile = uploadFile.path,
                    outputFile = audioFile.path,
                    overwrite = true
                )
            } else {
                viewModel.mediaConverter.convertMedia(
                    inputFile = uploadFile.path,
                    videoOut = videoFile.path,
                    audioOut = audioFile.path,
                    rotateFirstFrame = true,
                    overwrite = true
                )
            }

            // When conversion fails, both output temp files are deleted here, and the copied input
            // is deleted in finally.
            if (result != MediaEngine.Status.OK) {
                viewModel.showUnknownUploadError()
                videoFile?.delete()
                audioFile.delete()
                return false
            }

            // The files are stored only after a successful conversion, so the view model never
            // holds partially converted output.
            viewModel.audioFile = audioFile
            viewModel.videoFile = videoFile

            val params = viewModel.createUploadParameters(videoFile, audioFile, mediaDurationMs)
            viewModel.editParametersEvent.postValue(EventParam(params))
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (@Suppress("TooGenericExceptionCaught", "SwallowedException") e: Exception) {
            viewModel.showUnknownUploadError()
            viewModel.reportError("processUploadedMedia(mediaUri = $mediaUri)", e)
            return false
        } finally {
            viewModel.loadingDelegate.hide()
            uploadFile.delete()
        }
    }
}
