package app.clips.detail

import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.detail.MediaDetailViewModel
import kotlinx.coroutines.Dispatchers

class FavouriteToggleJob(
    private val viewModel: MediaDetailViewModel
) {
    private val mediaProvider get() = viewModel.mediaProvider
    private val getMedia get() = viewModel.getMedia()

    /**
     * Updates the current media, then saves the view model's media state, both on the Default
     * context.
     */
    suspend fun run() = withContext(Dispatchers.Default) {
        mediaProvider.saveMedia(getMedia)
        viewModel.saveMediaState()
    }
}
