/*
 * Holds the edit screen's navigation argument and rebuilds it from a Bundle. fromBundle reads the
 * "parameters" key and requires it to be present and non-null, throwing IllegalArgumentException
 * otherwise. editParameters returns the same object under another name.
 */
package app.clips.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import net.syravan.android.clips.ui.edit.EditParameters

data class EditFragmentArgs(
    val parameters: EditParameters
) : NavArgs {
    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditFragmentArgs {
            // Sets the class loader first so the bundle can unmarshal EditParameters when the
            // value is read.
            bundle.classLoader = EditFragmentArgs::class.java.classLoader
            val parameters: EditParameters?
            if (bundle.containsKey("parameters")) {
                // Checked at run time on the class: if EditParameters is neither Parcelable nor
                // Serializable, an UnsupportedOperationException is thrown before any value is
                // read.
                if (Parcelable::class.java.isAssignableFrom(EditParameters::class.java) ||
                        Serializable::class.java.isAssignableFrom(EditParameters::class.java)) {
                    parameters = bundle.get("parameters") as EditParameters?
                } else {
                    throw UnsupportedOperationException(EditParameters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (parameters == null) {
                    throw IllegalArgumentException("Argument \"parameters\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameters\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return EditFragmentArgs(parameters)
        }
    }

    /**
     * The edit screen's name for parameters.
     */
    val editParameters: EditParameters
        get() = parameters
}
