/*
 * Syncs the recorder settings panel with the voice selection. When a voice is selected, it decodes
 * a thumbnail bitmap on the IO dispatcher and shows it in the gallery card. Otherwise it shows the
 * upload icon and hides the card. ThumbnailDecodeCoroutine runs ThumbnailFromVideoJob on
 * Dispatchers.IO.
 */
package app.clips.recorder.internal

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.clips.voice.VoiceSelectionThumbnail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class ThumbnailUpdateCoroutine(
    private val fragment: RecorderFragment,
    private val mediaState: VoiceSelectionThumbnail,
) {
    suspend fun invokeSuspend() {
        // Returns without touching any view if the binding or its settings panel is null.
        val cameraScreenBinding = fragment.binding ?: return
        val subs = cameraScreenBinding.settingsPanel ?: return
        if(mediaState.voiceSelected) {
            val bitmap = mediaState.thumbnailImageUri?.let {
                withContext(Dispatchers.IO) {
                    ThumbnailDecodeCoroutine(fragment, it).run()
                }
            }
            subs.uploadIcon.visibility = View.GONE
            subs.galleryVideoThumbnailCardview.visibility = View.VISIBLE
            // bitmap is null when thumbnailImageUri is null or decoding yields null; the card is
            // still shown, with the avatar image cleared.
            subs.avatar.setImageBitmap(bitmap)
        } else {
            subs.uploadIcon.visibility = View.VISIBLE
            subs.galleryVideoThumbnailCardview.visibility = View.GONE
        }
    }

    class ThumbnailDecodeCoroutine(
        private val fragment: RecorderFragment,
        private val uri: Uri
    ) {
        suspend fun run(): Bitmap? {
            return withContext(Dispatchers.IO) { ThumbnailFromVideoJob(fragment, uri)() }
        }
    }
}
