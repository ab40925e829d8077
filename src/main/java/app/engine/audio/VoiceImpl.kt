/*
 * Implements Voice keyed only by the engine's voice id: equality and hashing look at that id
 * alone, so two voices with different names compare equal. The background-effects flag is asked of
 * the SDK on first read and kept afterwards. Parcelling writes id then name, and the Parcel
 * constructor reads them back in that same order.
 */
package app.engine.audio

import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.voicemodsdk.SyravanSDK

open class VoiceImpl : Voice {

    // Engine's id (in requests to engine)
    private val voiceId: String

    /**
     * Not written to the parcel, so a restored voice asks the SDK again on its first read.
     */
    private val backgroundEffects: Boolean by lazy {
        return@lazy SyravanSDK.hasBackgroundEffects(getId())
    }

    private var name: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Accepts any Voice implementation, not only VoiceImpl, and matches on the id alone.
        if (other !is Voice) return false
        return voiceId == other.getId()
    }

    override fun getId(): String {
        return voiceId
    }

    override fun hashCode(): Int {
        return voiceId.hashCode()
    }

    override fun getName(): String? {
        return name
    }

    constructor(voiceId: String) {
        this.voiceId = voiceId
    }

    override fun toString(): String {
        return "Voice(id='$voiceId')"
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(voiceId)
        p.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) {
        // The !! throws NullPointerException if the parcel holds a null id.
        voiceId = parcel.readString()!!
        name = parcel.readString()
    }

    class VoiceCreator : Parcelable.Creator<Voice> {
        override fun createFromParcel(parcel: Parcel): Voice? {
            return VoiceImpl(parcel)
        }

        override fun newArray(size: Int): Array<Voice?> {
            return arrayOfNulls(size)
        }
    }

    override fun hasBackgroundEffects(): Boolean {
        return backgroundEffects
    }

    companion object {
        @JvmField
        val CREATOR = VoiceCreator()
    }
}
