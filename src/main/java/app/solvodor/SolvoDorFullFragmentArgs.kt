/*
 * Holds the navigation arguments for the full SolvoDor fragment, rebuilt from a Bundle by
 * fromBundle. mediaType and voicesList are required, so a missing key or a stored null throws
 * IllegalArgumentException. voiceSelection is optional and becomes null when its key is absent.
 * Each argument type must be Parcelable or Serializable, otherwise UnsupportedOperationException
 * is thrown.
 */
package app.solvodor

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList

data class SolvoDorFullFragmentArgs(
  val mediaType: ClipsMediaType, 
  val voiceSelection: ClipsVoiceSelection?, 
  val voicesList: ClipsVoicesList
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SolvoDorFullFragmentArgs {
      // Points the bundle at this class's class loader so that the custom Parcelable or
      // Serializable values can be resolved when they are read.
      bundle.classLoader = SolvoDorFullFragmentArgs::class.java.classLoader
      val __mediaType : ClipsMediaType?
      if (bundle.containsKey("mediaType")) {
        // This checks the declared type, not the stored value. The cast below throws
        // ClassCastException if the key holds an object of another type.
        if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java) ||
            Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
          __mediaType = bundle.get("mediaType") as ClipsMediaType?
        } else {
          throw UnsupportedOperationException(ClipsMediaType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__mediaType == null) {
          throw IllegalArgumentException("Argument \"mediaType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mediaType\" is missing and does not have an android:defaultValue")
      }
      val __voiceSelection : ClipsVoiceSelection?
      if (bundle.containsKey("voiceSelection")) {
        if (Parcelable::class.java.isAssignableFrom(ClipsVoiceSelection::class.java) ||
            Serializable::class.java.isAssignableFrom(ClipsVoiceSelection::class.java)) {
          // Unlike mediaType and voicesList, an explicit null stored under this key is accepted.
          __voiceSelection = bundle.get("voiceSelection") as ClipsVoiceSelection?
        } else {
          throw UnsupportedOperationException(ClipsVoiceSelection::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __voiceSelection = null
      }
      val __voicesList : ClipsVoicesList?
      if (bundle.containsKey("voicesList")) {
        if (Parcelable::class.java.isAssignableFrom(ClipsVoicesList::class.java) ||
            Serializable::class.java.isAssignableFrom(ClipsVoicesList::class.java)) {
          __voicesList = bundle.get("voicesList") as ClipsVoicesList?
        } else {
          throw UnsupportedOperationException(ClipsVoicesList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__voicesList == null) {
          throw IllegalArgumentException("Argument \"voicesList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voicesList\" is missing and does not have an android:defaultValue")
      }
      // For example, a bundle holding only mediaType and voicesList yields args whose
      // voiceSelection is null.
      return SolvoDorFullFragmentArgs(__mediaType, __voiceSelection, __voicesList)
    }
  }
}
