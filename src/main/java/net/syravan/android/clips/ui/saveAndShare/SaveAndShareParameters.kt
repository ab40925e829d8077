/*
 * Carries save-and-share settings between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. CREATOR is the static entry
 * point Android uses to rebuild an instance from a Parcel.
 */
package net.syravan.android.clips.ui.saveAndShare

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection

class SaveAndShareParameters() : Parcelable {
  /**
   * Both lateinit fields must be assigned before writeToParcel runs, otherwise reading them throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mediaType: ClipsMediaType
  lateinit var inputMediaUri: Uri
  var voiceSelection: ClipsVoiceSelection? = null
  var outputName: String? = null
  var quality = 0
  var startTime = 0L
  var endTime = 0L
  var durationMs: Long = 0L

  constructor(parcel: Parcel) : this() {
    // Reads fields in exactly the order writeToParcel writes them. Reordering either side alone
    // corrupts every later value.
    mediaType = parcel.readSerializable()!! as ClipsMediaType
    inputMediaUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
    voiceSelection = parcel.readParcelable(ClipsVoiceSelection::class.java.classLoader)
    outputName = parcel.readString()
    quality = parcel.readInt()
    startTime = parcel.readLong()
    endTime = parcel.readLong()
    durationMs = parcel.readLong()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.apply {
      writeSerializable(mediaType)
      writeParcelable(inputMediaUri, flags)
      writeParcelable(voiceSelection, flags)
      writeString(outputName)
      writeInt(quality)
      writeLong(startTime)
      writeLong(endTime)
      writeLong(durationMs)
    }
  }

  override fun describeContents(): Int = 0

  class ParcelCreator : Parcelable.Creator<SaveAndShareParameters> {
    override fun createFromParcel(parcel: Parcel): SaveAndShareParameters =
      SaveAndShareParameters(parcel)

    override fun newArray(size: Int): Array<SaveAndShareParameters?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR = ParcelCreator()
  }
}
