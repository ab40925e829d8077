/*
 * Carries a selection flag and a thumbnail URI through a Parcel; createFromParcel must read the
 * byte and then the URI, in the order writeToParcel writes them.
 */
package app.clips.voice

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class VoiceSelectionThumbnail(
    val voiceSelected: Boolean,
    val thumbnailImageUri: Uri?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as one byte, 1 for true, and reading treats any nonzero byte as
        // true.
        parcel.writeByte(if (voiceSelected) 1 else 0)
        parcel.writeParcelable(thumbnailImageUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    internal companion object CREATOR : Parcelable.Creator<VoiceSelectionThumbnail> {
        override fun createFromParcel(parcel: Parcel): VoiceSelectionThumbnail {
            return VoiceSelectionThumbnail(
                parcel.readByte() != 0.toByte(),
                parcel.readParcelable(Uri::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VoiceSelectionThumbnail?> {
            return arrayOfNulls(size)
        }
    }
}
