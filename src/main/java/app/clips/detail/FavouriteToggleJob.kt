package app.clips.detail

import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.detail.MediaDetailViewModel
import q.a.k0

class FavouriteToggleJob(
    private val viewModel: MediaDetailViewModel
) {
    private val mediaProvider get() = viewModel.mediaProvider
    private val getMedia get() = viewModel.getMedia()

    /**
     * Deletes the current media, then saves the view model's media state, both on the k0.a
     * context.
     */
    suspend fun run() = withContext(k0.a) {
        mediaProvider.deleteMedia(getMedia)
        viewModel.saveMediaState()
    }
}
