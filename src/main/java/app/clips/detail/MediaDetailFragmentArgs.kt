/*
 * Holds the navigation arguments for the media detail screen and rebuilds them from a Bundle. The
 * media argument is required and non-null. shareOnStart is optional and falls back to false.
 */
package app.clips.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import net.syravan.android.clips.models.media.ClipsMedia

data class MediaDetailFragmentArgs(val media: ClipsMedia, val shareOnStart: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MediaDetailFragmentArgs {
            // The bundle's class loader is set to this app's loader so the parcelled ClipsMedia
            // can be unmarshalled.
            bundle.classLoader = MediaDetailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("media")) {
                // A missing key is rejected before any lookup, separately from a key that is
                // present but null.
                throw IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ClipsMedia::class.java) && !Serializable::class.java.isAssignableFrom(
                    ClipsMedia::class.java
                )
            ) {
                throw UnsupportedOperationException(ClipsMedia::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A value that is not a ClipsMedia makes this cast throw ClassCastException.
                val media: ClipsMedia? = bundle.get("media") as ClipsMedia?

                return if (media != null) {
                    val shareOnStart: Boolean
                    // An absent shareOnStart key means false, so callers may omit it.
                    shareOnStart = if (bundle.containsKey("shareOnStart")) {
                        bundle.getBoolean("shareOnStart")
                    } else {
                        false
                    }
                    MediaDetailFragmentArgs(media, shareOnStart)
                } else {
                    throw IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.")
                }
            }
        }
    }
}
