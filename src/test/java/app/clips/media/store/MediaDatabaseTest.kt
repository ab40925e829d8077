package app.clips.media.store

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import app.clips.voice.model.ClipsVoice
import app.voices.remote.VoiceProvider
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.modules.room.ClipsRoomDatabase
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaDatabaseTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val name get() = app.getString(R.string.database_name)
    private val robot = ClipsVoice("robot", "Robot", false, null, null)
    private val voices = object : VoiceProvider {
        override fun findVoice(id: String) = robot.takeIf { it.voiceId == id }
        override fun getExampleUris() = TODO()
        override fun getCleanSelection() = TODO()
        override fun getEnabledVoices() = TODO()
        override fun getAllVoices() = TODO()
        override fun refreshVoices(fromRemote: Boolean, fromCache: Boolean) = TODO()
    }

    private fun open() = ClipsMediaRepositoryImpl(app, voices)

    @Before
    @After
    fun close() {
        ClipsRoomDatabase.instance?.close()
        ClipsRoomDatabase.instance = null
    }

    private fun <T> LiveData<T>.await(until: (T) -> Boolean): T {
        observeForever { }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { if (until(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no matching value: $value")
    }

    @Test
    fun mediaIsStoredListedUpdatedAndDeleted() = runBlocking {
        val repository = open()
        val media = ClipsMedia().apply {
            title = "Robot"
            type = ClipsMediaType.VIDEO
            creationDate = Calendar.getInstance().apply { timeInMillis = 1_700_000_000_000 }
            duration = 4200
            privateUrl = Uri.parse("file:///data/PRIVATE_VIDEO/1.mp4")
            voiceEffect = "robot"
        }
        val id = repository.insertMedia(media)
        assertTrue(id > 0)
        assertTrue(repository.hasMediaWithTitle("Robot"))
        assertFalse(repository.hasMediaWithTitle("Robot 2"))

        val stored = repository.getMediaByType(ClipsMediaType.VIDEO).await { it.size == 1 }.single()
        assertEquals(id.toInt(), stored.mediaId)
        assertEquals("Robot", stored.title)
        assertEquals(1_700_000_000_000, stored.creationDate!!.timeInMillis)
        assertEquals(media.privateUrl, stored.privateUrl)
        assertEquals(robot, stored.backgroundEffect)
        assertTrue(repository.getMediaByType(ClipsMediaType.AUDIO).await { true }.isEmpty())

        val favourites = repository.getFavouriteMediaByType(ClipsMediaType.VIDEO, true)
        assertTrue(favourites.await { true }.isEmpty())
        stored.favourite = true
        repository.saveMedia(stored)
        assertEquals(id.toInt(), favourites.await { it.isNotEmpty() }.single().mediaId)

        // A pending delete leaves the lists and waits among the pending deletes.
        stored.pendingDelete = true
        repository.saveMedia(stored)
        repository.getMediaByType(ClipsMediaType.VIDEO).await { it.isEmpty() }
        assertEquals(listOf(stored), repository.getPendingDeletes())

        repository.deleteMedia(stored)
        assertTrue(repository.getPendingDeletes().isEmpty())
        assertFalse(repository.hasMediaWithTitle("Robot"))
    }

    @Test
    fun version1DatabaseMigratesTo8() = runBlocking {
        app.getDatabasePath(name).parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null).apply {
            execSQL("CREATE TABLE syravan_media (`title` TEXT, `type` TEXT, `creationDate` TEXT, `duration` INTEGER NOT NULL, `mediaUrl` TEXT, `thumbnailUrl` TEXT, `favourite` INTEGER NOT NULL, `voiceEffect` TEXT, `hasBackgroundEffect` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("INSERT INTO syravan_media (title, type, duration, mediaUrl, favourite, hasBackgroundEffect) VALUES ('Old', 'AUDIO', 1000, 'file:///old.m4a', 0, 0)")
            version = 1
            close()
        }
        val old = open().getMediaByType(ClipsMediaType.AUDIO).await { it.isNotEmpty() }.single()
        assertEquals("Old", old.title)
        assertEquals(Uri.parse("file:///old.m4a"), old.privateUrl)
        assertFalse(old.pendingDelete)
        assertTrue(old.exportable)
    }
}
