/*
 * Describes one recorded audio or video clip and its files, and moves across process boundaries as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so any field added must be placed at the same position in both. deleteFiles and
 * getPrimaryUri choose which Uris to use from type. The companion builds the private file Uris for
 * a media id and acts as the Parcelable creator. Identity in equals and hashCode rests on mediaId
 * alone.
 */
package net.syravan.android.clips.models.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.net.toFile
import app.storage.AppDirectories
import app.clips.voice.model.ClipsVoice
import java.io.File
import java.util.Calendar

class ClipsMedia(
    var mediaId: Int? = null,
) : Parcelable {

    var title: String? = null
    /**
     * Must be assigned before writeToParcel, deleteFiles or getPrimaryUri, which all read it and
     * throw while it is unset.
     */
    lateinit var type: ClipsMediaType
    var creationDate: Calendar? = null
    var duration: Int = 0
    var publicUrl: Uri? = null
    var privateUrl: Uri? = null
    var thumbnailUrl: Uri? = null
    var favourite: Boolean = false
    var voiceEffect: String? = null
    var backgroundEffect: ClipsVoice? = null
    var hasBackgroundEffect: Boolean = false
    var pendingDelete: Boolean = false
    var exportable: Boolean = true

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
    ) {
        title = parcel.readString()
        type = parcel.readSerializable() as ClipsMediaType
        creationDate = parcel.readSerializable() as Calendar?
        duration = parcel.readInt()
        publicUrl = parcel.readParcelable(Uri::class.java.classLoader)
        privateUrl = parcel.readParcelable(Uri::class.java.classLoader)
        thumbnailUrl = parcel.readParcelable(Uri::class.java.classLoader)
        // Booleans travel as one byte each, with 1 for true and 0 for false.
        favourite = parcel.readByte() != 0.toByte()
        voiceEffect = parcel.readString()
        hasBackgroundEffect = parcel.readByte() != 0.toByte()
        pendingDelete = parcel.readByte() != 0.toByte()
        exportable = parcel.readByte() != 0.toByte()
        // Read last because writeToParcel writes it last.
        backgroundEffect = parcel.readParcelable(ClipsVoice::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mediaId)
        parcel.writeString(title)
        parcel.writeSerializable(type)
        parcel.writeSerializable(creationDate)
        parcel.writeInt(duration)
        parcel.writeParcelable(publicUrl, flags)
        parcel.writeParcelable(privateUrl, flags)
        parcel.writeParcelable(thumbnailUrl, flags)
        parcel.writeByte(if (favourite) 1 else 0)
        parcel.writeString(voiceEffect)
        parcel.writeByte(if (hasBackgroundEffect) 1 else 0)
        parcel.writeByte(if (pendingDelete) 1 else 0)
        parcel.writeByte(if (exportable) 1 else 0)
        parcel.writeParcelable(backgroundEffect, flags)
    }

    /**
     * Zero declares no file descriptors among the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null gives false; a non-file scheme gives true because there is no local file to remove; a
     * file Uri gives the result of File.delete; any exception gives false.
     */
    fun Uri?.deleteIfLocal(): Boolean {
        if (this == null) {
            return false
        }
        return try {
            if (scheme == "file") {
                toFile().delete()
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    fun deleteFiles(): Boolean {
        return when (type) {
            // Audio clips keep a single file, referenced by privateUrl.
            ClipsMediaType.AUDIO -> {
                privateUrl.deleteIfLocal()
            }
            ClipsMediaType.VIDEO -> {
                // `or` evaluates every operand, so each Uri gets its own delete attempt.
                privateUrl.deleteIfLocal() or publicUrl.deleteIfLocal() or thumbnailUrl.deleteIfLocal()
            }
        }
    }

    /**
     * Audio resolves to the private file, video to the public one.
     */
    fun getPrimaryUri(): Uri? {
        return when (type) {
            ClipsMediaType.AUDIO -> privateUrl
            ClipsMediaType.VIDEO -> publicUrl
        }
    }

    override fun toString(): String {
        return "SyravanMedia(id=$mediaId, title=$title, type=$type, creationDate=$creationDate, " +
            "duration=$duration, publicMediaUrl=$publicUrl, privateMediaUrl=$privateUrl, " +
            "thumbnailUrl=$thumbnailUrl, favourite=$favourite, voiceEffect=$voiceEffect, " +
            "hasBackgroundEffect=$hasBackgroundEffect, pendingDelete=$pendingDelete, exportable=$exportable)"
    }

    // Two media are the same when their ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClipsMedia) {
            return false
        }
        // Two instances with null ids compare equal.
        return mediaId == other.mediaId
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which matches equals treating all null ids alike.
        return mediaId?.hashCode() ?: 0
    }

    /**
     * Named CREATOR so the class exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ClipsMedia> {
        fun createMediaUri(
            storageManager: AppDirectories,
            mediaType: ClipsMediaType,
            mediaId: Int,
        ) : Uri {
            // The file name is the id plus an extension chosen by type, e.g. id 42 → 42.m4a in the
            // private audio dir or 42.mp4 in the private video dir.
            val file = when (mediaType) {
                ClipsMediaType.AUDIO -> File(
                    storageManager.getPrivateAudioDir(),
                    "$mediaId.m4a"
                )
                ClipsMediaType.VIDEO -> File(
                    storageManager.getPrivateVideoDir(),
                    "$mediaId.mp4"
                )
            }
            return Uri.fromFile(file)
        }

        fun createThumbnailUri(
            storageManager: AppDirectories,
            mediaId: Int,
        ) : Uri {
            // Thumbnails are named after the id with a .jpg extension, e.g. id 42 → 42.jpg.
            return Uri.fromFile(File(
                storageManager.getThumbnailsDir(),
                "$mediaId.jpg"
            ))
        }

        override fun createFromParcel(parcel: Parcel): ClipsMedia {
            return ClipsMedia(parcel)
        }

        override fun newArray(size: Int): Array<ClipsMedia?> {
            // The array is filled with nulls; the Parcelable machinery fills the slots.
            return arrayOfNulls(size)
        }
    }
}
