package app.clips.media.store

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import net.syravan.android.clips.models.media.ClipsMediaType
import java.util.Calendar

/**
 * Column names are part of the stored schema; renaming one needs a database migration.
 */
@Entity(tableName = "syravan_media")
class ClipsMediaRoomDto(@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val mediaId: Int?) {

    /**
     * Leaves mediaId null, so Room assigns the id on insert.
     */
    constructor() : this(null)

    @ColumnInfo(name = "title")
    var title: String? = null
    @ColumnInfo(name = "type")
    var type: ClipsMediaType? = null
    @ColumnInfo(name = "creationDate")
    var creationDate: Calendar? = null
    @ColumnInfo(name = "duration")
    var duration: Int = 0
    @ColumnInfo(name = "publicMediaUrl")
    var publicMediaUrl: Uri? = null
    @ColumnInfo(name = "privateMediaUrl")
    var privateMediaUrl: Uri? = null
    @ColumnInfo(name = "thumbnailUrl")
    var thumbnailUrl: Uri? = null
    @ColumnInfo(name = "favourite")
    var favourite: Boolean = false
    @ColumnInfo(name = "voiceEffect")
    var voiceEffect: String? = null
    @ColumnInfo(name = "hasBackgroundEffect")
    var hasBackgroundEffect: Boolean = false
    @ColumnInfo(name = "pendingDelete")
    var pendingDelete: Boolean = false
    /**
     * exportable defaults to true, while the other flags default to false.
     */
    @ColumnInfo(name = "exportable")
    var exportable: Boolean = true
    @ColumnInfo(name = "mediaUrl")
    var mediaUrl: Uri? = null

    /**
     * Equality and hash use mediaId only, so two unsaved rows with null ids compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipsMediaRoomDto) return false
        if (mediaId != other.mediaId) return false
        return true
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun toString(): String {
        return "ClipsMediaRoomDto(id=$mediaId)"
    }
}
