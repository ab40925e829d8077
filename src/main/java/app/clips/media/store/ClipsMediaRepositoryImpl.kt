/*
 * Implements the media repository on a shared Room database, converting between domain ClipsMedia
 * and row ClipsMediaRoomDto objects. The constructor obtains the database and its DAO once. Each
 * method then casts that DAO to MediaRoomDao and delegates to it, mapping rows back through
 * toClipsMedia with the given voiceProvider. Writes pass toRoomDto results, and the repository
 * holds no media state of its own.
 */
package app.clips.media.store

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.room.Room
import app.clips.media.ClipsMediaRepository
import app.database.DatabaseMigrations
import app.voices.remote.VoiceProvider
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.modules.room.ClipsRoomDatabase

class ClipsMediaRepositoryImpl(
    private val application: Application,
    private val voiceProvider: VoiceProvider
) : ClipsMediaRepository {

    private val dao: MediaDao

    init {
        // The shared database is built once and kept on ClipsRoomDatabase.
        val database = ClipsRoomDatabase.instance ?: synchronized(ClipsRoomDatabase) {
            // Reached only when no instance is stored yet. Under the lock the builder gets the
            // database callback and every entry of DatabaseMigrations.ALL_MIGRATIONS, so older
            // schema versions can be upgraded instead of failing to open.
            val builder = Room.databaseBuilder(
                application.applicationContext,
                ClipsRoomDatabase::class.java,
                application.getString(R.string.database_name)
            ).addCallback(ClipsRoomDatabase.ClipsDatabaseCallback())
            for (migration in DatabaseMigrations.ALL_MIGRATIONS) {
                builder.addMigrations(migration)
            }
            builder.build().also { ClipsRoomDatabase.instance = it }
        }
        dao = database.getClipsDao()
    }

    override suspend fun insertMedia(media: ClipsMedia): Long {
        return (dao as MediaRoomDao).insertMedia(media.toRoomDto())
    }

    override fun getFavouriteMediaByType(type: ClipsMediaType, isFavourite: Boolean): LiveData<List<ClipsMedia>> {
        // Transformations.map re-runs the conversion on the main thread each time the query emits,
        // so every update yields a fresh list of ClipsMedia.
        return Transformations.map((dao as MediaRoomDao).getFavouriteMediaByType(type, isFavourite)) {
            it.map { dto ->
                dto.toClipsMedia(voiceProvider)
            }
        }
    }

    override suspend fun saveMedia(media: ClipsMedia) {
        (dao as MediaRoomDao).updateMedia(media.toRoomDto())
    }

    override fun getMediaByType(type: ClipsMediaType): LiveData<List<ClipsMedia>> {
        return Transformations.map((dao as MediaRoomDao).getMediaByType(type)) {
            it.map { dto ->
                dto.toClipsMedia(voiceProvider)
            }
        }
    }

    override suspend fun hasMediaWithTitle(title: String): Boolean {
        return (dao as MediaRoomDao).hasMediaWithTitle(title)
    }

    override suspend fun getPendingDeletes(): List<ClipsMedia> {
        return (dao as MediaRoomDao).getPendingDeletes().map { dto -> dto.toClipsMedia(voiceProvider) }
    }

    override suspend fun deleteMedia(media: ClipsMedia) {
        (dao as MediaRoomDao).deleteMedia(media.toRoomDto())
    }

    override suspend fun purgeMedia() {
        (dao as MediaRoomDao).purgeAll()
    }
}
