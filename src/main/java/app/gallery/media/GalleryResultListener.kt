/*
 * Handles a keyed Bundle result for the gallery. It always clears the view model's deleting flag
 * first, then deletes the bundled media when RemoveMedia is true.
 */
package app.gallery.media

import android.os.Bundle
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.ui.gallery.GalleryFragment

class GalleryResultListener(private val fragment: GalleryFragment): Function2<String, Bundle, Unit> {
    override fun invoke(key: String, data: Bundle) {
        fragment.requireViewModel().deleting = false

        // The key is never checked. A missing RemoveMedia counts as false, and a missing Media
        // parcel skips the delete.
        if (data.getBoolean("RemoveMedia", false)) {
            val media = data.getParcelable<ClipsMedia>("Media")
            if (media != null) {
                fragment.requireViewModel().deleteMedia(media, false)
            }
        }
    }
}
