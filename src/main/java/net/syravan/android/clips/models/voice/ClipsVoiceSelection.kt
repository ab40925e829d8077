/*
 * Pairs a ClipsVoice with a boolean flag and exposes both through the VoiceSelection interface:
 * voice returns the wrapped voice and isSelected returns the flag. Equality and hashing use both
 * values, so two selections of the same voice with different flags are unequal. writeToParcel
 * writes the voice first and then one byte for the flag, and CREATOR must read them back in that
 * same order.
 */
package net.syravan.android.clips.models.voice

import android.os.Parcel
import android.os.Parcelable
import app.clips.voice.model.ClipsVoice
import app.engine.audio.Voice
import app.engine.audio.VoiceSelection

class ClipsVoiceSelection(val clipsVoice: ClipsVoice, val bgEffect: Boolean) : VoiceSelection, Parcelable {
    override val voice: Voice
        get() = clipsVoice

    override val isSelected: Boolean
        get() = bgEffect

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsVoiceSelection)
            return false
        if (clipsVoice != other.clipsVoice) return false
        if (bgEffect != other.bgEffect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = clipsVoice.hashCode()
        // Uses the usual 31-multiplier combination; for example, a voice hash of 10 and a true
        // flag (hash 1231) give 31*10+1231 = 1541.
        result = 31 * result + bgEffect.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClipsVoiceSelection(clipsVoice=$clipsVoice, bgEffect=$bgEffect)"
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(clipsVoice, flags)
        // Stores the flag as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (bgEffect) 1.toByte() else 0.toByte())
    }

    companion object CREATOR : Parcelable.Creator<ClipsVoiceSelection> {
        override fun createFromParcel(parcel: Parcel): ClipsVoiceSelection {
            // The !! throws if the parcel held a null voice.
            val clipsVoice = parcel.readParcelable<ClipsVoice>(ClipsVoice::class.java.classLoader)!!
            // Any nonzero byte reads back as true, not only 1.
            val bgEffect = parcel.readByte() != 0.toByte()
            return ClipsVoiceSelection(clipsVoice, bgEffect)
        }

        override fun newArray(size: Int): Array<ClipsVoiceSelection?> = arrayOfNulls(size)
    }
}
