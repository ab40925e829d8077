/*
 * Runs the three start-up storage calls in order on the app's files directory: create, delete
 * obsolete, clear the recording cache. A PUBLIC_AUDIO folder made beforehand plays the obsolete
 * directory. A file written into the cache after creation shows that clearing removes the contents
 * but keeps the folder.
 */
package app.storage

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The storage steps of app start: the directories in use exist, obsolete ones and the recording cache go. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDirectoriesImplTest {

    @Test
    fun startStorageCreatesDirsDeletesObsoleteAndEmptiesRecordingCache() {
        val app = RuntimeEnvironment.getApplication()
        val obsolete = File(app.filesDir, "PUBLIC_AUDIO").apply { mkdirs() }
        val dirs = AppDirectoriesImpl(app)

        dirs.createDirectories()
        File(dirs.getRecordingCacheDir(), "take.mp4").writeText("x")
        dirs.deleteObsoleteDirs()
        dirs.clearRecordingCache()

        listOf(dirs.getPublicVideoDir(), dirs.getPrivateVideoDir(), dirs.getPrivateAudioDir(), dirs.getThumbnailsDir())
            .forEach { assertTrue(it.path, it.isDirectory) }
        assertFalse(obsolete.exists())
        assertTrue(dirs.getRecordingCacheDir().isDirectory)
        // list() returns null only for a non-directory, so the assertion above guards the !!.
        assertEquals(0, dirs.getRecordingCacheDir().list()!!.size)
    }
}
