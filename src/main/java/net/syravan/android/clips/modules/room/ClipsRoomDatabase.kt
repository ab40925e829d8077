/*
 * Declares the Room database for ClipsMediaRoomDto rows at schema version 8, with
 * MediaTypeConverters converting columns, and supplies the MediaDao that reads and writes them. A
 * volatile instance field makes writes visible across threads. Through it, ClipsDatabaseCallback
 * reaches the database when Room first creates the file and runs ensureInitialized in a coroutine
 * on the IO dispatcher.
 */
package net.syravan.android.clips.modules.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.clips.media.store.ClipsMediaRoomDto
import app.clips.media.store.MediaDao
import app.database.MediaTypeConverters

@Database(entities = [ClipsMediaRoomDto::class], version = 8)
@TypeConverters(MediaTypeConverters::class)
abstract class ClipsRoomDatabase : RoomDatabase() {

    abstract fun getClipsDao(): MediaDao

    suspend fun ensureInitialized() {
        // Do nothing
    }

    companion object {
        @Volatile
        var instance: ClipsRoomDatabase? = null
    }

    class ClipsDatabaseCallback : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            // When instance has not been assigned by the time Room creates the database, onCreate
            // launches nothing.
            instance?.let { database ->
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        database.ensureInitialized()
                    }
                }
            }
        }
    }
}
