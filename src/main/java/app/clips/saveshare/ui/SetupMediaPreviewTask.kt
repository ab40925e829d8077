/*
 * Asks the view model for a media thumbnail, then either publishes it to thumbnailLiveData or
 * shows the unknown-error dialog when none was produced.
 */
package app.clips.saveshare.ui

import android.net.Uri
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class SetupMediaPreviewTask(private val viewModel: SaveAndShareViewModel,
                            private val uri: Uri,
                            private val durationMs: Long) {

    suspend fun execute() {
            val bitmap = viewModel.generateMediaThumbnail(uri, durationMs)
            if (bitmap == null) {
                viewModel.showUnknownErrorDialog()
            } else {
                // Assigning value directly is a LiveData setValue call, so execute must run on the
                // main thread.
                viewModel.thumbnailLiveData.value = bitmap
            }
        }
    }
