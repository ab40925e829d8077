/*
 * Carries the single required SaveAndShareParameters argument for the save-and-share screen. It
 * reads that argument back from a navigation Bundle and throws rather than using a default.
 */
package app.clips.saveshare.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareParameters

data class SaveAndShareFragmentArgs(
    val parameters: SaveAndShareParameters,
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveAndShareFragmentArgs {
            bundle.classLoader = SaveAndShareFragmentArgs::class.java.classLoader
            val parameters : SaveAndShareParameters
            // A missing key throws IllegalArgumentException, because parameters has no default
            // value to fall back on.
            if (bundle.containsKey("parameters")) {
                if (Parcelable::class.java.isAssignableFrom(SaveAndShareParameters::class.java) ||
                    Serializable::class.java.isAssignableFrom(SaveAndShareParameters::class.java)) {
                    // A key present but mapped to null also throws IllegalArgumentException. A
                    // stored value of another type makes the cast throw ClassCastException.
                    parameters = bundle["parameters"] as SaveAndShareParameters?
                        ?: throw IllegalArgumentException("Argument \"parameters\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SaveAndShareParameters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameters\" is missing and does not have an android:defaultValue")
            }
            return SaveAndShareFragmentArgs(parameters)
        }
    }
}
