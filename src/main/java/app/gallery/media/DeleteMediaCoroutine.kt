/*
 * Deletes the media item's files first, then removes the item through the gallery view model's
 * media repository.
 */
package app.gallery.media

import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.ui.gallery.GalleryViewModel

suspend fun DeleteMediaCoroutine(viewModel: GalleryViewModel, media: ClipsMedia ) {
    media.deleteFiles()
    viewModel.mediaRepository.deleteMedia(media)
}
