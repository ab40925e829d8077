/*
 * Wraps a media type, an optional voice selection and a voices list into a navigation action aimed
 * at the global voice-selector destination. getArguments builds a new Bundle on every call and
 * decides, per argument, whether to store it as Parcelable or Serializable by checking the
 * declared class at runtime, trying Parcelable first.
 */
package app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList

data class ActionGlobalNavSolvoDor(val mediaType: ClipsMediaType, val voiceSelection: ClipsVoiceSelection?, val voicesList: ClipsVoicesList) : NavDirections {
    override fun getActionId() = R.id.global_nav_voice_selector

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the instance, so every call takes the same
        // branch for a given argument.
        if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
            result.putParcelable("mediaType", this.mediaType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
            result.putSerializable("mediaType", this.mediaType as Serializable)
        } else {
            // Java enums are Serializable, so an enum type would already match the branch above
            // instead of reaching this throw.
            throw UnsupportedOperationException(ClipsMediaType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike the other two arguments, voiceSelection has no throwing branch, so its key is
        // left out if the class is neither Parcelable nor Serializable. A null selection is still
        // written as a null value.
        if (Parcelable::class.java.isAssignableFrom(ClipsVoiceSelection::class.java)) {
            result.putParcelable("voiceSelection", this.voiceSelection as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ClipsVoiceSelection::class.java)) {
            result.putSerializable("voiceSelection", this.voiceSelection as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ClipsVoicesList::class.java)) {
            result.putParcelable("voicesList", this.voicesList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClipsVoicesList::class.java)) {
            result.putSerializable("voicesList", this.voicesList as Serializable)
        } else {
            throw UnsupportedOperationException(ClipsVoicesList::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}
