package app.clips.detail

import net.syravan.android.clips.ui.detail.MediaDetailViewModel

/**
 * Updates the current media through mediaProvider, then saves the view model state.
 */
internal suspend fun MediaDetailViewModel.setTitle() {
    mediaProvider.saveMedia(getMedia())
    saveMediaState()
}
