package net.syravan.android.clips.models.videoEffect

import android.os.Parcel
import android.os.Parcelable
import app.common.domain.model.effect.category.EffectCategory
import app.resource.ResourceProvider
import java.io.File

/**
 * A video effect of the catalogue together with what is on this device: the downloaded file, if
 * any, and whether the effect is unlocked. Equality follows the catalogue effect (id and
 * category), so effects rebuilt on every refresh still match.
 */
class VideoEffect(
    val catalogueEffect: ClipsCatalogueVideoEffect,
    /**
     * The downloaded effect file, or null while the effect is not on this device.
     */
    var localFile: File? = null,
    var unlockElement: UnlockElement = UnlockElement(
        catalogueEffect.category,
        catalogueEffect.category == EffectCategory.UNRESTRICTED
    )
) : Parcelable {

    val id: String
        get() = catalogueEffect.id

    val category: EffectCategory
        get() = catalogueEffect.category

    /**
     * Disk use of the effect; null while it is not downloaded.
     */
    val usage: VideoEffectUsage?
        get() = localFile?.let { VideoEffectUsage(it.exists(), sizeOf(it)) }

    /**
     * The same disk use, under the name the data usage screen reads its size from.
     */
    val fileInfo: VideoEffectUsage?
        get() = usage

    /**
     * The name comes from the string resource named by nameKey when it exists, then the
     * catalogue's plain name, then the id.
     */
    fun getName(resources: ResourceProvider): String {
        val nameRes = catalogueEffect.nameKey?.let { resources.getResourceId(it, "string", PACKAGE_NAME) }
        return nameRes?.let { resources.getString(it) } ?: catalogueEffect.name ?: id
    }

    /**
     * The string resource "<nameKey>_description" when it exists; the catalogue carries no other
     * description, so otherwise it is empty.
     */
    fun getDescription(resources: ResourceProvider): String {
        val descriptionRes = catalogueEffect.nameKey?.let {
            resources.getResourceId("${it}_description", "string", PACKAGE_NAME)
        }
        return descriptionRes?.let { resources.getString(it) } ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoEffect) return false
        return catalogueEffect == other.catalogueEffect
    }

    override fun hashCode(): Int = catalogueEffect.hashCode()

    override fun toString(): String {
        return "VideoEffect(id='$id', category=$category, localFile=$localFile, unlocked=${unlockElement.isUnlocked})"
    }

    override fun describeContents() = 0

    // Read back in the same order by createFromParcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(catalogueEffect, flags)
        parcel.writeString(localFile?.path)
        parcel.writeSerializable(unlockElement.state)
        parcel.writeByte(if (unlockElement.isUnlocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VideoEffect> {
        private const val PACKAGE_NAME = "net.syravan.android.clips"

        override fun createFromParcel(parcel: Parcel): VideoEffect {
            val catalogueEffect = parcel.readParcelable<ClipsCatalogueVideoEffect>(
                ClipsCatalogueVideoEffect::class.java.classLoader
            )!!
            val localFile = parcel.readString()?.let { File(it) }
            val state = parcel.readSerializable() as EffectCategory
            val unlocked = parcel.readByte().toInt() == 1
            return VideoEffect(catalogueEffect, localFile, UnlockElement(state, unlocked))
        }

        override fun newArray(size: Int): Array<VideoEffect?> = arrayOfNulls(size)

        /**
         * Size in bytes of a file or of everything under a directory.
         */
        fun sizeOf(file: File): Long {
            return if (file.isDirectory) file.walkBottomUp().filter { it.isFile }.sumOf { it.length() } else file.length()
        }
    }
}
