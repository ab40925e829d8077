/*
 * Undo action for a pending media deletion. It removes the media from the view model's
 * pendingDeletions while holding that object's lock. Only when the removal returns non-null does
 * it post a DELETE_UNDO event and unmark the deletion. The snackbar is dismissed in every case.
 */
package app.gallery.media

import app.snackbar.SnackbarRequest
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.ui.gallery.GalleryFragment
import net.syravan.android.clips.ui.gallery.GalleryViewModel

class UndoDeleteAction(
    private val fragment: GalleryFragment,
    private val media: ClipsMedia
) : () -> SnackbarRequest.DismissAction {

    override fun invoke(): SnackbarRequest.DismissAction {
        fragment.requireViewModel().apply {
            val removed = synchronized(pendingDeletions) {
                pendingDeletions.remove(media)
            }
            if (removed != null) {
                eventsLiveData.value = GalleryViewModel.MediaEvent(
                    media, GalleryViewModel.MediaEvent.EventType.DELETE_UNDO, false)
                setMediaDeletion(media, false)
            }
        }
        return SnackbarRequest.DismissAction.DISMISS
    }
}
