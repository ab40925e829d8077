/*
 * Defines the Room row for the syravan_media table, with one mutable field per column. The fields
 * are JvmField, so Room reads and writes them directly. Equality and hashing rest only on the
 * generated id, so two objects for the same row match even when their other fields differ.
 */
package app.clips.media.store

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import net.syravan.android.clips.models.media.ClipsMediaType
import java.util.Calendar

@Entity(tableName = "syravan_media")
class ClipsMediaRoomDto(@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val mediaId: Int?) {

    /**
     * A null id tells Room to generate one on insert.
     */
    constructor() : this(null)

    @ColumnInfo(name = "title")
    @JvmField var title: String? = null
    @ColumnInfo(name = "type")
    @JvmField var type: ClipsMediaType? = null
    @ColumnInfo(name = "creationDate")
    @JvmField var creationDate: Calendar? = null
    @ColumnInfo(name = "duration")
    @JvmField var duration: Int = 0
    @ColumnInfo(name = "publicMediaUrl")
    @JvmField var publicMediaUrl: Uri? = null
    @ColumnInfo(name = "privateMediaUrl")
    @JvmField var privateMediaUrl: Uri? = null
    @ColumnInfo(name = "thumbnailUrl")
    @JvmField var thumbnailUrl: Uri? = null
    @ColumnInfo(name = "favourite")
    @JvmField var favourite: Boolean = false
    @ColumnInfo(name = "voiceEffect")
    @JvmField var voiceEffect: String? = null
    @ColumnInfo(name = "hasBackgroundEffect")
    @JvmField var hasBackgroundEffect: Boolean = false
    @ColumnInfo(name = "pendingDelete")
    @JvmField var pendingDelete: Boolean = false
    /**
     * New rows are exportable unless cleared; every other flag starts false.
     */
    @ColumnInfo(name = "exportable")
    @JvmField var exportable: Boolean = true
    @ColumnInfo(name = "mediaUrl")
    @JvmField var mediaUrl: Uri? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsMediaRoomDto) return false
        if (mediaId != other.mediaId) return false
        return true
    }

    /**
     * Two unsaved rows both have a null id, so they compare equal and both hash to 0.
     */
    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun toString(): String {
        return "ClipsMediaRoomDto(id=$mediaId)"
    }
}
