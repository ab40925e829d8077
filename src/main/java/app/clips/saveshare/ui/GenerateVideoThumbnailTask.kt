/*
 * Extracts a video thumbnail through the view model's media converter, passing the URI and
 * durationMs to getFrame.
 */
package app.clips.saveshare.ui

import android.graphics.Bitmap
import android.net.Uri
import app.clips.logging.logError
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class GenerateVideoThumbnailTask(private val viewModel: SaveAndShareViewModel, private val videoUri: Uri, private val durationMs: Long){

    suspend fun execute(): Bitmap? {
        return try {
            viewModel.mediaConverter.getFrame(videoUri, durationMs)
        }catch (e: Exception) {
            viewModel.logError("ERROR_GENERATING_MEDIA_THUMBNAIL", e)
            null
        }
    }
}
