/*
 * Models a selectable voice that the audio engine consumes through the Voice interface and that
 * can travel between Android components as a Parcelable. Identity is the voiceId alone, while the
 * mutable flags and connection mode ride along in the parcel. writeToParcel and createFromParcel
 * must keep the same field order. Because enabled is not written, a recreated voice starts with it
 * false.
 */
package app.clips.voice.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.engine.audio.ConnectionMode
import app.engine.audio.Voice

class ClipsVoice(val voiceId: String,
                 var voiceName: String,
                 val backgroundEffect: Boolean,
                 var imageUri: Uri?,
                 var obfuscatedXml: String?) : Voice,
    Parcelable {

    var enabled: Boolean = false
    var active: Boolean = true
    var voiceMode: ConnectionMode = ConnectionMode.OFFLINE_AND_ONLINE
    var pendingFlag: Boolean? = null

    companion object CREATOR : Parcelable.Creator<ClipsVoice> {
        override fun createFromParcel(parcel: Parcel): ClipsVoice {
            return with(parcel) {
                // Reads in the order writeToParcel writes; the !! asserts that the id and name
                // strings were written non-null.
                ClipsVoice(readString()!!, readString()!!, readByte() != 0.toByte(),
                    readParcelable<Parcelable>(Uri::class.java.classLoader) as? Uri, readString()).also {
                    it.voiceMode = readSerializable()!! as ConnectionMode
                    it.active = readByte() != 0.toByte()
                    // Covers the third state of the nullable flag: a written -1 matches neither
                    // branch and restores null.
                    it.pendingFlag = when (readByte()) {
                        0.toByte() -> false
                        1.toByte() -> true
                        else -> null
                    }
                }
            }
        }

        override fun newArray(size: Int): Array<ClipsVoice?> {
            return arrayOfNulls(size)
        }
    }

    override fun getId(): String {
        return voiceId
    }

    /**
     * Returns the string passed fifth to the constructor, not voiceName.
     */
    override fun getName(): String? {
        return obfuscatedXml
    }

    override fun hasBackgroundEffects(): Boolean {
        return backgroundEffect
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsVoice) return false
        return voiceId == other.voiceId
    }

    override fun hashCode(): Int {
        return voiceId.hashCode()
    }

    override fun toString(): String {
        return "ClipsVoice(id='$voiceId', name='$voiceName', hasBackgroundEffect=$backgroundEffect, enabled=$enabled, voiceMode=$voiceMode)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(voiceId)
        parcel.writeString(voiceName)
        parcel.writeByte(if (backgroundEffect) 1.toByte() else 0.toByte())
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(obfuscatedXml)
        parcel.writeSerializable(voiceMode)
        parcel.writeByte(if (active) 1.toByte() else 0.toByte())
        // Encodes pendingFlag as 1 for true, 0 for false and -1 for null, matching the read side.
        parcel.writeByte((if (pendingFlag == true) 1 else if (pendingFlag == false) 0 else -1).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }
}
