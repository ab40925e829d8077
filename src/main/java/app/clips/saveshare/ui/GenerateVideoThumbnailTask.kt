package app.clips.saveshare.ui

import android.graphics.Bitmap
import android.net.Uri
import app.clips.logging.ErrorReporter
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class GenerateVideoThumbnailTask(private val viewModel: SaveAndShareViewModel, private val videoUri: Uri, private val durationMs: Long){

    suspend fun execute(): Bitmap? {
        return try {
            viewModel.mediaConverter.generateThumbnail(videoUri, durationMs)
        }catch (e: Exception) {
            ErrorReporter.report(viewModel, "ERROR_GENERATING_MEDIA_THUMBNAIL", e)
            null
        }
    }
}
