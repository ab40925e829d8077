/*
 * Holds the recorder screen's navigation arguments and rebuilds them from a Bundle. Any absent key
 * falls back to VIDEO or false, the same as the constructor defaults.
 */
package app.clips.recorder.internal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import net.syravan.android.clips.models.media.ClipsMediaType

data class RecorderFragmentArgs(
    val mediaType: ClipsMediaType = ClipsMediaType.VIDEO,
    val fromSignup: Boolean = false,
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecorderFragmentArgs {
            // Sets the loader used to rebuild stored objects before any value is read from the
            // bundle.
            bundle.classLoader = RecorderFragmentArgs::class.java.classLoader
            val mediaType = when {
                bundle.containsKey("mediaType") -> {
                    when {
                        // The type check passes whenever ClipsMediaType implements Parcelable or
                        // Serializable, which every enum does. A key that is present but holds
                        // null throws IllegalArgumentException instead of falling back to VIDEO.
                        Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java) || Serializable::class.java.isAssignableFrom(
                            ClipsMediaType::class.java
                        ) -> bundle["mediaType"] as ClipsMediaType?
                            ?: throw IllegalArgumentException("Argument \"mediaType\" is marked as non-null but was passed a null value.")
                        else -> throw UnsupportedOperationException(ClipsMediaType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }
                else -> ClipsMediaType.VIDEO
            }
            val fromSignup = when {
                // getBoolean reads the stored flag; a missing key yields false, matching the
                // constructor default.
                bundle.containsKey("fromSignup") -> bundle.getBoolean("fromSignup")
                else -> false
            }
            return RecorderFragmentArgs(mediaType, fromSignup)
        }
    }
}
