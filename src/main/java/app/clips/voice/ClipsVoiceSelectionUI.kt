/*
 * Holds a voice selection's UI state and flattens it into a Parcel. writeToParcel writes a byte,
 * two URIs and a byte, and the Parcel constructor reads them back in that order, so the two must
 * change together.
 */
package app.clips.voice

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ClipsVoiceSelectionUI(
    val voiceSelected: Boolean,
    val thumbnailImageUri: Uri?,
    val mainImageUri: Uri?,
    val bgEffectIconVisible: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    )

    // Accumulates each value's hash and multiplies by 31 after every step, starting from 0
    override fun hashCode(): Int {
        val vals = arrayOf<Any?>(voiceSelected, thumbnailImageUri, mainImageUri, bgEffectIconVisible)
        var result = 0
        for (value in vals) {
            // Example: false, null, null, false gives (0+1237)*31=38347, then 1188757, then
            // 36851467, then (36851467+1237)*31=1142433824, since false hashes to 1237.
            result = (result + (value?.hashCode() ?: 0)) * 31
        }
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (voiceSelected) 1 else 0)
        parcel.writeParcelable(thumbnailImageUri, flags)
        parcel.writeParcelable(mainImageUri, flags)
        parcel.writeByte(if (bgEffectIconVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR builds instances through the Parcel constructor, and newArray returns an all-null
     * array of the requested size.
     */
    internal companion object CREATOR : Parcelable.Creator<ClipsVoiceSelectionUI> {
        override fun createFromParcel(parcel: Parcel): ClipsVoiceSelectionUI {
            return ClipsVoiceSelectionUI(parcel)
        }

        override fun newArray(size: Int): Array<ClipsVoiceSelectionUI?> {
            return arrayOfNulls(size)
        }
    }
}
