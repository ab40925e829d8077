package app.clips.media.store

import androidx.lifecycle.LiveData
import androidx.room.Dao
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * The queries on syravan_media; MediaRoomDao implements them by hand. Suspend members run on the
 * database's executors, LiveData members re-run whenever the table changes.
 */
@Dao
interface MediaDao {
    suspend fun insertMedia(media: ClipsMediaRoomDto): Long
    suspend fun updateMedia(media: ClipsMediaRoomDto)
    suspend fun deleteMedia(media: ClipsMediaRoomDto)
    suspend fun purgeAll()
    fun getMediaByType(type: ClipsMediaType): LiveData<List<ClipsMediaRoomDto>>
    fun getFavouriteMediaByType(type: ClipsMediaType, favourite: Boolean): LiveData<List<ClipsMediaRoomDto>>
    suspend fun hasMediaWithTitle(title: String): Boolean
    suspend fun getPendingDeletes(): List<ClipsMediaRoomDto>
}
