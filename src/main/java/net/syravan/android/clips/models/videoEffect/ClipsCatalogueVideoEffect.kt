/*
 * Models one catalogue video effect that can be carried as JSON, through the Moshi adapter in this
 * package, and as an Android Parcel. Identity is the id plus the category. Category is kept out of
 * JSON, while canBeDeleted and downloadUri are kept out of the Parcel. An effect may hold a second
 * effect in lowPerformanceEffect, and both formats carry that nested effect recursively.
 */
package net.syravan.android.clips.models.videoEffect

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import app.common.domain.model.effect.category.EffectCategory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ClipsCatalogueVideoEffect(
    val id: String,
) : Parcelable {

    /**
     * Marked transient so JSON never carries it, and an effect read from JSON starts as
     * UNRESTRICTED until a caller assigns its category.
     */
    @Transient
    open var category: EffectCategory = EffectCategory.UNRESTRICTED

    open var canBeDeleted: Boolean = false
    open var name: String? = null
    open var nameKey: String? = null
    open var imageKey: String? = null
    open var imageUri: Uri? = null
    open var downloadUri: Uri? = null
    open var lowPerformanceEffect: ClipsCatalogueVideoEffect? = null
    open var lowPerformanceEffectEnabled = false

    /**
     * Two effects are equal when their id and category match, and every other property is ignored,
     * so one id under two categories gives two distinct effects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsCatalogueVideoEffect) return false

        return id == (other as ClipsCatalogueVideoEffect).id &&
            category == other.category
    }

    /**
     * Built from the same two fields as equals, so equal effects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + category.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClipsCatalogueVideoEffect(id='$id', name=$name, nameKey=$nameKey, category=$category, imageUri=$imageUri)"
    }

    override fun describeContents() = 0

    // canBeDeleted and downloadUri are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the contract with createFromParcel, which reads in exactly this
        // sequence, so a write added or moved without its matching read shifts every later field.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(nameKey)
        parcel.writeString(imageKey)
        parcel.writeSerializable(category)
        parcel.writeParcelable(imageUri, flags)
        // Writes the nested effect along with its class name, so a null or a chain of nested
        // effects round-trips recursively.
        parcel.writeParcelable(lowPerformanceEffect, flags)
        parcel.writeByte(if (lowPerformanceEffectEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ClipsCatalogueVideoEffect> {
        override fun createFromParcel(parcel: Parcel): ClipsCatalogueVideoEffect? {
            val id = parcel.readString()!!

            val videoEffect = ClipsCatalogueVideoEffect(id)
            videoEffect.name = parcel.readString()
            videoEffect.nameKey = parcel.readString()
            videoEffect.imageKey = parcel.readString()
            // The non-null assertion holds because writeToParcel always writes the category, which
            // is a non-null property.
            videoEffect.category = parcel.readSerializable()!! as EffectCategory
            videoEffect.imageUri = parcel.readParcelable<Parcelable>(Uri::class.java.classLoader) as? Uri
            videoEffect.lowPerformanceEffect =
                parcel.readParcelable<Parcelable>(ClipsCatalogueVideoEffect::class.java.classLoader) as? ClipsCatalogueVideoEffect
            videoEffect.lowPerformanceEffectEnabled = parcel.readByte().toInt() == 1

            return videoEffect
        }

        override fun newArray(size: Int): Array<ClipsCatalogueVideoEffect?>? = arrayOfNulls(size)
    }
}
