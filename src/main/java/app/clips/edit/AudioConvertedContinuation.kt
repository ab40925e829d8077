/*
 * Finishes an audio conversion for the edit fragment, but only if the result still matches the
 * fragment's current position (timestamp equals lastPosition). Depending on the media type
 * ordinal, it either uses the converted uri directly or mixes it into a temporary mp4 through the
 * media engine. It then reloads the trimmer thumbnails and, on the main thread, clears the loading
 * state and sets the new input uri. Cancellation is only logged, while other exceptions are logged
 * and shown as a snackbar error. The finally block deletes the converted file when it served only
 * as an intermediate.
 */
package app.clips.edit

import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import app.engine.audio.Voice
import app.media.core.common.logging.logger.LoggerHolder
import app.media.ffmpeg.MediaEngine
import app.media.core.common.uri.pointsToAFile
import app.clips.logging.logError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import net.syravan.android.clips.ui.edit.EditFragment

class AudioConvertedContinuation (
        private val fragment: EditFragment,
        private val uri: Uri?,
        private val timestamp: Long,
        private val media: Voice,
        private val mixed: Boolean) {

    suspend fun run() {
        var outUri: Uri? = null
        // The converted file is deleted at the end unless it is used as the output itself
        var recycleRawFile = false
        try {

            // A timestamp that no longer matches lastPosition means a newer request has replaced
            // this one, so its result is dropped and the raw file is recycled.
            if (uri != null && fragment.lastPosition == timestamp) {
                when (fragment.args.parameters.mediaType.ordinal) {
                    0 -> {
                        outUri = uri
                    }

                    1 -> {
                        // In the mix branch the raw file is only an input, so it is deleted
                        // afterwards.
                        recycleRawFile = true

                        val tempRecordDir = fragment.appDirectories.getRecordingCacheDir()

                        // createTempFile adds a unique part to this prefix, so repeated runs for
                        // the same media and mixed flag never collide.
                        val mixOutputFile = File.createTempFile("mix-${media.getId()}-$mixed-", ".mp4", tempRecordDir)
                        outUri = mixOutputFile.toUri()

                        // On any failure the temporary output is deleted before rethrowing. An
                        // unset parameter fails its !! with a NullPointerException, which the
                        // outer Exception handler catches.
                        val mixingResult = try {
                            fragment.mediaEngine.mixMedia(
                                uri,
                                fragment.args.parameters.outputUri!!,
                                outUri,
                                fragment.args.parameters.trimStart!!,
                                fragment.args.parameters.fadeIn!!,
                                fragment.args.parameters.trimEnd!!,
                                fragment.args.parameters.fadeOut!!
                            )
                        } catch (t: Throwable) {
                            mixOutputFile.delete()
                            throw t
                        }

                        // The previous temporary input is deleted whatever the result, so only the
                        // new mix, or nothing, is tracked.
                        fragment.tempInputFile?.delete()
                        if (mixingResult == MediaEngine.Status.OK) {
                            fragment.tempInputFile = mixOutputFile
                        } else {
                            fragment.tempInputFile = null
                            mixOutputFile.delete()
                            throw Exception("FFMPEG_MIX_ERROR -> result = $mixingResult")
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                recycleRawFile = true
            }

            fragment.loadTrimmerThumbs(fragment.args.parameters.outputUri)

            // This is checked again because lastPosition can change while the mixing was running.
            if (fragment.lastPosition == timestamp) {
                withContext(Dispatchers.Main) {
                    // The view models' LiveData are written on the main thread.
                    fragment.voicesViewModel.setLoading(false)
                    fragment.requireEditViewModel().setMediaMuted(false)
                    fragment.loaderModule.dismissDialog()
                    // outUri stays null when uri was null, and in that case the input is not
                    // replaced.
                    outUri?.apply {
                        this@AudioConvertedContinuation.fragment.setInputUri(this, true, true)
                    }
                }
            }

        } catch (ce: CancellationException ) {
            LoggerHolder.logger?.logError("EditFragment", "onAudioConverted() -> CancellatioinException = $ce" )
        } catch (e: Exception) {
            fragment.logError("ON_AUDIO_CONVERTED", e)
            fragment.showSnackbarError()
        } finally {
            // toFile() needs a file-scheme uri, so the pointsToAFile check comes first.
            if (recycleRawFile && uri != null && uri.pointsToAFile()) {
                uri.toFile().delete()
            }
        }
    }

}
