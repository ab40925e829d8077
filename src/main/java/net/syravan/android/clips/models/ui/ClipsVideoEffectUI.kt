/*
 * Wraps a VideoEffect with the name, description, thumbnail, selection, download state and unlock
 * flag that one picker item needs, and can be written to a Parcel. writeToParcel and CREATOR must
 * stay in step: both handle the constructor values in the same order, then isUnlocked, which is
 * set after construction.
 */
package net.syravan.android.clips.models.ui

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * One item of the video effect picker. Items are rebuilt on every refresh, so equality follows
 * the wrapped [videoEffect] only; selection, lock and download state are view state.
 */
class ClipsVideoEffectUI(
    val name: String,
    val description: String,
    var isSelected: Boolean,
    val thumbnail: Uri?,
    var state: State,
    val videoEffect: VideoEffect
) : Parcelable {

    /**
     * Copied from the effect's unlock state once, when the item is built; later changes to that
     * state do not reach this flag.
     */
    var isUnlocked: Boolean = videoEffect.unlockElement.isUnlocked

    val effect: VideoEffect
        get() = videoEffect

    enum class State {
        READY_TO_DOWNLOAD,
        DOWNLOADING_AND_INSTALLING,
        INSTALLED_ON_LOCAL
    }

    /**
     * Example: two items for the same effect, one selected and one not, are equal, because name,
     * state and both flags are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsVideoEffectUI) return false
        return videoEffect == other.videoEffect
    }

    override fun hashCode(): Int = videoEffect.hashCode()

    override fun toString(): String {
        return "ClipsVideoEffectUI(name='$name', state=$state, isSelected=$isSelected, isUnlocked=$isUnlocked, videoEffect=$videoEffect)"
    }

    override fun describeContents() = 0

    // Read back in the same order by createFromParcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeParcelable(thumbnail, flags)
        // Written by name, so createFromParcel restores it with valueOf, which throws
        // IllegalArgumentException for a name the enum no longer has.
        parcel.writeString(state.name)
        parcel.writeParcelable(videoEffect, flags)
        // Written last because it is not a constructor argument. createFromParcel reads it after
        // building the item and overwrites the value that was taken from the effect.
        parcel.writeByte(if (isUnlocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ClipsVideoEffectUI> {
        override fun createFromParcel(parcel: Parcel): ClipsVideoEffectUI {
            val name = parcel.readString()!!
            val description = parcel.readString()!!
            val isSelected = parcel.readByte().toInt() == 1
            val thumbnail = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
            val state = State.valueOf(parcel.readString()!!)
            val videoEffect = parcel.readParcelable<VideoEffect>(VideoEffect::class.java.classLoader)!!
            return ClipsVideoEffectUI(name, description, isSelected, thumbnail, state, videoEffect).apply {
                isUnlocked = parcel.readByte().toInt() == 1
            }
        }

        override fun newArray(size: Int): Array<ClipsVideoEffectUI?> = arrayOfNulls(size)
    }
}
