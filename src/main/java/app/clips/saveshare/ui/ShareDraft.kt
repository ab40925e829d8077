/*
 * Mutable, parcelable draft of a save-and-share result: two flags, an optional title, the media
 * and a saved flag. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, with each boolean stored as one byte. Both methods must therefore change together.
 */
package app.clips.saveshare.ui

import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.clips.models.media.ClipsMedia

class ShareDraft() : Parcelable {

    var isPrimary: Boolean = false
    var isSecondary: Boolean = false
    var title: String? = null
    /**
     * lateinit, so writeToParcel throws UninitializedPropertyAccessException if media was never
     * assigned.
     */
    lateinit var media: ClipsMedia
    var isSaved: Boolean = false

    constructor(parcel: Parcel) : this() {
        isPrimary = parcel.readByte() != 0.toByte()
        isSecondary = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        // A null media read from the parcel throws NullPointerException here.
        media = parcel.readParcelable<ClipsMedia>(ClipsMedia::class.java.classLoader)!!
        isSaved = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isPrimary) 1 else 0)
        parcel.writeByte(if (isSecondary) 1 else 0)
        parcel.writeString(title)
        parcel.writeParcelable(media, flags)
        parcel.writeByte(if (isSaved) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDraft> {
        override fun createFromParcel(parcel: Parcel): ShareDraft {
            return ShareDraft(parcel)
        }

        override fun newArray(size: Int): Array<ShareDraft?> {
            return arrayOfNulls(size)
        }
    }
}
