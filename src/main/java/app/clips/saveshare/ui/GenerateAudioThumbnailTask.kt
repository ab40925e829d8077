/*
 * Builds an audio clip's thumbnail by resolving the current voice and loading its image through
 * the view model's resources provider.
 */
package app.clips.saveshare.ui

import android.graphics.Bitmap
import app.clips.logging.logError
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class GenerateAudioThumbnailTask(private val viewModel: SaveAndShareViewModel){

    suspend fun execute(): Bitmap? {
        try {
            // Falls back to the default voice when none is selected
            val uri = (viewModel.voiceSelection?: viewModel.voiceProvider.getCleanSelection()).clipsVoice.imageUri
            // Returns null when the voice has no image URI or when anything throws; errors are
            // logged, never rethrown.
            if (uri != null)
                return viewModel.resourcesProvider.loadBitmap(uri)
        }catch (e: Exception) {
            viewModel.logError("ERROR_GENERATING_MEDIA_THUMBNAIL", e)
        }
        return null
    }
}
