/*
 * Holds the list of available ClipsVoice items, lets callers look one up by voiceId, and carries
 * the list through a Parcel as an array. Equality and hash codes delegate to the list, so two
 * instances holding the same voices in the same order are equal.
 */
package net.syravan.android.clips.models.voice

import android.os.Parcel
import android.os.Parcelable
import app.clips.voice.model.ClipsVoice

class ClipsVoicesList(val allVoices: List<ClipsVoice>) : Parcelable {
    fun findVoiceById(id: String): ClipsVoice? {
        // Returns the first match when ids repeat, and null when no voice matches or the list is
        // empty.
        return allVoices.firstOrNull { it.voiceId == id }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsVoicesList)
            return false

        return allVoices == other.allVoices
    }

    override fun hashCode(): Int = allVoices.hashCode()

    override fun toString(): String = "VoicesList(allVoices=$allVoices)"

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelableArray(allVoices.toTypedArray(), 0)
    }

    companion object CREATOR : Parcelable.Creator<ClipsVoicesList> {
        override fun createFromParcel(parcel: Parcel): ClipsVoicesList {
            val array = parcel.readParcelableArray(ClipsVoice::class.java.classLoader)!!
            // readParcelableArray yields Parcelable elements, so the list is cast to ClipsVoice;
            // the order matches the order writeToParcel wrote.
            val allVoices = array.toList() as List<ClipsVoice>
            return ClipsVoicesList(allVoices)
        }

        override fun newArray(size: Int): Array<ClipsVoicesList?> = arrayOfNulls(size)
    }
}
