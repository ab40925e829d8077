/*
 * Declares the media store contract: suspend members do one-shot reads and writes, while the two
 * LiveData queries return lists filtered by media type, and optionally by the favourite flag.
 */
package app.clips.media

import androidx.lifecycle.LiveData
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType

interface ClipsMediaRepository {

    suspend fun insertMedia(media: ClipsMedia): Long
    fun getFavouriteMediaByType(type: ClipsMediaType, isFavourite: Boolean): LiveData<List<ClipsMedia>>
    suspend fun saveMedia(media: ClipsMedia)
    fun getMediaByType(type: ClipsMediaType): LiveData<List<ClipsMedia>>
    suspend fun hasMediaWithTitle(title: String): Boolean
    suspend fun getPendingDeletes(): List<ClipsMedia>
    suspend fun deleteMedia(media: ClipsMedia)
    suspend fun purgeMedia()
}
