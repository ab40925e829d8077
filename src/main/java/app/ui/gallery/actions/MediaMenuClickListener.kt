/*
 * Handles clicks in a media item's popup menu. It dismisses the fragment's popup, maps the clicked
 * view's id to a MediaEvent for the bound media, and sets that event on the page view model's
 * mediaEvents.
 */
package app.ui.gallery.actions

import android.view.View
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.ui.gallery.page.GalleryPageFragment
import net.syravan.android.clips.ui.gallery.page.GalleryPageViewModel

class MediaMenuClickListener(
    val fragment: GalleryPageFragment,
    val media: ClipsMedia,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The popup is dismissed on every click, including ids that post no event.
        fragment.popupWindow?.dismiss()

        when (view.id) {
            // Both favourite ids post the same BOOKMARK event, so the event does not say whether
            // to add or remove.
            R.id.add_to_favourites_linear,
            R.id.remove_from_favourites_linear -> {
                fragment.viewModel.mediaEvents.value = GalleryPageViewModel.MediaEvent(
                    media, GalleryPageViewModel.MediaEvent.EventType.BOOKMARK)
            }
            R.id.delete_linear -> {
                fragment.viewModel.mediaEvents.value = GalleryPageViewModel.MediaEvent(
                    media, GalleryPageViewModel.MediaEvent.EventType.DELETE)
            }
            R.id.share_linear -> {
                fragment.viewModel.mediaEvents.value = GalleryPageViewModel.MediaEvent(
                    media, GalleryPageViewModel.MediaEvent.EventType.SHARE)
            }
            else -> { }
        }
    }


}
