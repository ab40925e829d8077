/*
 * Carries the required media type navigation argument and rebuilds it from a Bundle, throwing when
 * the value is missing, null or of an unsupported kind.
 */
package r.a.a.a.aboutyourcontent

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

import net.syravan.android.clips.models.media.ClipsMediaType

data class AboutYourContentFragmentArgs(
    val mediaType: ClipsMediaType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AboutYourContentFragmentArgs {
            // Setting the class loader first lets the bundle resolve the stored ClipsMediaType
            // value when it is read.
            bundle.classLoader = AboutYourContentFragmentArgs::class.java.classLoader
            if (bundle.containsKey("mediaType")) {
                // ClipsMediaType is an enum (it has an ordinal), and enums are Serializable, so
                // this check passes; a type that is neither Parcelable nor Serializable would
                // throw UnsupportedOperationException.
                val mediaType = if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java)
                        || Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                    bundle.get("mediaType") as ClipsMediaType?
                } else {
                    throw UnsupportedOperationException(ClipsMediaType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } ?: throw IllegalArgumentException("Argument \"mediaType\" is marked as non-null but was passed a null value.")
                return AboutYourContentFragmentArgs(mediaType)
            }
            // A bundle without the mediaType key reaches this throw.
            throw IllegalArgumentException("Required argument \"mediaType\" is missing and does not have an android:defaultValue")
        }
    }
}
