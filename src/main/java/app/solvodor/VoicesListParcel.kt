/*
 * A Parcelable pairing a voices list with an optional label. writeToParcel writes voices and then
 * label, and the Parcel constructor reads them back in that same order, so the two must stay
 * matched.
 */
package app.solvodor

import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.clips.models.voice.ClipsVoicesList

class VoicesListParcel(
    val voices: ClipsVoicesList,
    val label: String? = null
) : Parcelable {
    /**
     * If the parcel holds a null voices entry, the !! throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ClipsVoicesList::class.java.classLoader)!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(voices, flags)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoicesListParcel> {
        override fun createFromParcel(parcel: Parcel): VoicesListParcel {
            return VoicesListParcel(parcel)
        }

        override fun newArray(size: Int): Array<VoicesListParcel?> {
            return arrayOfNulls(size)
        }
    }
}
