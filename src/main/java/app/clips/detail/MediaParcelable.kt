/*
 * Wraps a ClipsMedia and a removeMedia flag so both can travel together through a Parcel.
 */
package app.clips.detail

import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.clips.models.media.ClipsMedia

class MediaParcelable(var media: ClipsMedia) : Parcelable {
    var removeMedia = false
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order is media, then one flag byte. createFromParcel must read in this same order.
        dest.writeParcelable(media, flags)
        dest.writeByte((if (removeMedia) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    class MediaParcelCreator : Parcelable.Creator<MediaParcelable> {
        override fun createFromParcel(p: Parcel): MediaParcelable {
            // Reading requires a non-null media, so a parcel written with null media throws here.
            val media: ClipsMedia = p.readParcelable<ClipsMedia>(ClipsMedia::class.java.getClassLoader())!!
            val parcelable = MediaParcelable(media)
            // Any non-zero byte counts as true, which mirrors the 1 or 0 written above.
            parcelable.removeMedia = p.readByte() != 0.toByte()
            return parcelable
        }

        override fun newArray(size: Int): Array<MediaParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: MediaParcelCreator = MediaParcelCreator()
    }
}
