/*
 * Holds the media, voice, trim and fade values for an edit and carries them through an Android
 * Parcel between components. writeToParcel writes the fields, and the Parcel constructor reads
 * them back in exactly the same order; adding, removing or reordering a field on one side without
 * the other shifts every later read. All the lateinit fields must be set before writing, or
 * writeToParcel fails when it first touches an unset one.
 */
package net.syravan.android.clips.ui.edit

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.clips.recording.RecordingSource
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList

class EditParameters() : Parcelable {
    lateinit var mediaType: ClipsMediaType
    internal lateinit var sourceType: RecordingSource
    lateinit var audioUri: Uri
    var voiceSelection: ClipsVoiceSelection? = null
    lateinit var voicesList: ClipsVoicesList
    var timestamp: Long = 0
    var index: Int = 0
    var trimEnabled: Boolean = false
    var outputUri: Uri? = null
    var trimStart: Long? = null
    var trimEnd: Long? = null
    var fadeIn: Long? = null
    var fadeOut: Long? = null

    /**
     * The media length in milliseconds, which the recorder stores in timestamp.
     */
    val mediaLengthMillis: Long
        get() = timestamp

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(mediaType)
        // Stored as text and restored with RecordingSource.valueOf, so toString must return the
        // constant's name or the read throws.
        parcel.writeString(sourceType.toString())
        parcel.writeParcelable(audioUri, flags)
        parcel.writeParcelable(voiceSelection, flags)
        parcel.writeParcelable(voicesList, flags)
        parcel.writeLong(timestamp)
        parcel.writeInt(index)
        // The flag is sent as byte 1 or 0, and reading treats any non-zero byte as true.
        parcel.writeByte(if (trimEnabled) 1.toByte() else 0.toByte())
        parcel.writeParcelable(outputUri, flags)
        // A null trim or fade value is written as 0 and read back as 0, not null, so after a round
        // trip a null value and 0 cannot be told apart.
        parcel.writeLong(trimStart ?: 0)
        parcel.writeLong(trimEnd ?: 0)
        parcel.writeLong(fadeIn ?: 0)
        parcel.writeLong(fadeOut ?: 0)
    }

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that the Android Parcelable
     * contract looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<EditParameters> {
        override fun createFromParcel(parcel: Parcel): EditParameters {
            return EditParameters(parcel)
        }

        override fun newArray(size: Int): Array<EditParameters?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        mediaType = parcel.readSerializable() as ClipsMediaType
        sourceType = RecordingSource.valueOf(parcel.readString()!!)
        audioUri = parcel.readParcelable(Uri::class.java.getClassLoader())!!
        voiceSelection = parcel.readParcelable(ClipsVoiceSelection::class.java.getClassLoader())
        voicesList = parcel.readParcelable(ClipsVoicesList::class.java.getClassLoader())!!
        timestamp = parcel.readLong()
        index = parcel.readInt()
        trimEnabled = parcel.readByte() != 0.toByte()
        outputUri = parcel.readParcelable(Uri::class.java.getClassLoader())
        trimStart = parcel.readLong()
        trimEnd = parcel.readLong()
        fadeIn = parcel.readLong()
        fadeOut = parcel.readLong()
    }

}
