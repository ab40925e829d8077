/*
 * Drives the media detail screen end to end under Robolectric with native graphics. Each test
 * saves a clip with GalleryApp.saveClip, opens the gallery, taps the clip's item and waits until
 * navigation reaches the detail destination with its fragment view created. Assertions then read
 * the detail fragment's ExoPlayer by reflection, the toolbar menu, dialogs, the voice data store,
 * files on disk and the intents started for a result. After each test the database is closed and
 * FileProvider's static root cache is cleared, so the next test's directories are resolved afresh.
 * The share test runs an ffmpeg process, so ffmpeg must be on the PATH.
 */
package net.syravan.android.clips.ui.detail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import app.player.ExoPlayerModule
import app.player.PlayerState
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.media.ClipsMediaType.AUDIO
import net.syravan.android.clips.models.media.ClipsMediaType.VIDEO
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaActivity
import net.syravan.android.clips.ui.gallery.GalleryApp
import net.syravan.android.clips.ui.gallery.GalleryApp.app
import net.syravan.android.clips.ui.gallery.GalleryApp.destination
import net.syravan.android.clips.ui.gallery.GalleryApp.item
import net.syravan.android.clips.ui.gallery.GalleryApp.openGallery
import net.syravan.android.clips.ui.gallery.GalleryApp.saveClip
import net.syravan.android.clips.ui.gallery.GalleryApp.shownFragment
import net.syravan.android.clips.ui.gallery.GalleryApp.titles
import net.syravan.android.clips.ui.gallery.GalleryApp.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The media detail screen, opened from the gallery of the started app on a clip saved as the app
 * saves it: playback, mute, favourite, rename, delete, share and download to the device.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaDetailTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun close() {
        GalleryApp.closeDatabase()
        // FileProvider keeps its roots per authority for the process; each test has other dirs.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The second wait needs both the detail destination and a created fragment view, so callers
     * can look up the screen's views at once; it returns the activity with the detail fragment
     * cast to MediaDetailFragment.
     */
    private fun openDetail(title: String, type: ClipsMediaType = VIDEO): Pair<FragmentActivity, MediaDetailFragment> {
        val main = openGallery()
        waitFor { titles(main, type).contains(title) }
        item(main, title).performClick()
        waitFor { destination(main) == R.id.nav_media_detail && shownFragment(main).view != null }
        return main to shownFragment(main) as MediaDetailFragment
    }

    /**
     * Reads the private player field of the detail's ExoPlayerModule by reflection, so tests can
     * check the media item, playWhenReady and volume the app set on it.
     */
    private fun exoPlayer(detail: MediaDetailFragment) = ExoPlayerModule::class.java.getDeclaredField("player")
        .apply { isAccessible = true }.get(detail.mediaPlayer) as SimpleExoPlayer

    /**
     * Runs the toolbar menu action with this id as a tap on it would, without opening any overflow
     * menu; flags are 0.
     */
    private fun menuItem(main: FragmentActivity, id: Int) =
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    /** Taps share and returns the chooser the detail screen starts for its result. */
    private fun share(main: FragmentActivity): Intent {
        main.findViewById<View>(R.id.share_btn).performClick()
        var chooser: Intent? = null
        waitFor(60) {
            // Drains the queue of activities started for a result until one is a chooser;
            // non-chooser entries taken on the way are dropped, and each poll resumes where the
            // last one stopped because the queue is consumed.
            chooser = generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
                .firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        return chooser!!
    }

    @Test
    fun playsTheClipAndMuteSilencesIt() {
        val clip = saveClip(VIDEO, "Clip")
        val (main, detail) = openDetail("Clip")

        // The player is read only once playback has started, so its media item and playWhenReady
        // are already set.
        waitFor { detail.mediaPlayer.getPlayerState().value == PlayerState.PLAYING }
        val exo = exoPlayer(detail)
        // Playback uses the clip's private file URI, not a public export.
        assertEquals(clip.privateUrl, exo.currentMediaItem!!.playbackProperties!!.uri)
        assertTrue(exo.playWhenReady)
        assertEquals(View.GONE, main.findViewById<View>(R.id.play_btn).visibility)

        // The sound icon toggles: the first tap mutes to volume 0 and the second restores volume
        // 1.
        menuItem(main, R.id.sound_icon)
        waitFor { exo.volume == 0f }
        menuItem(main, R.id.sound_icon)
        waitFor { exo.volume == 1f }
    }

    @Test
    fun favouriteAndRenameAreStoredAndShownInTheGallery() {
        saveClip(VIDEO, "Clip")
        val (main, _) = openDetail("Clip")

        // Marks the clip as a favourite; this is checked later through the gallery's favourite
        // list.
        main.findViewById<View>(R.id.bookmark_btn).performClick()
        menuItem(main, R.id.change_title)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.title_et).setText("Renamed")
        dialog.findViewById<View>(R.id.ok_btn).performClick()
        // Waits until the store holds the new title, then checks that the toolbar shows it as
        // well.
        waitFor { runBlocking { app.components.voiceDataStore.hasMediaWithTitle("Renamed") } }
        assertEquals("Renamed", main.findViewById<TextView>(R.id.toolbar_tv).text.toString())

        // Back returns to the gallery, where the renamed clip must appear both among favourites
        // and in the video list.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { titles(main, VIDEO, R.id.favourite_media_recycler) == listOf("Renamed") }
        assertEquals(listOf("Renamed"), titles(main, VIDEO))
    }

    @Test
    fun deleteReturnsToTheGalleryWhichDropsTheClip() {
        val clip = saveClip(VIDEO, "Clip")
        saveClip(VIDEO, "Other")
        val (main, _) = openDetail("Clip")

        menuItem(main, R.id.delete)
        // The gallery drops the clip from its list at once, while the row and file are expected to
        // go only after the undo timeout, hence the sleep of that resource value plus 500 ms.
        waitFor { destination(main) == R.id.nav_gallery && titles(main, VIDEO) == listOf("Other") }
        Thread.sleep(main.resources.getInteger(R.integer.gallery_media_delete_undo_timeout) + 500L)
        waitFor { runBlocking { !app.components.voiceDataStore.hasMediaWithTitle("Clip") } }
        assertFalse(clip.privateUrl!!.toFile().exists())
    }

    @Test
    fun shareExportsTheWatermarkedVideoAndOffersItInAChooser() {
        saveClip(VIDEO, "Clip")
        val (main, _) = openDetail("Clip")

        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        val send = share(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.syravan.android.clips.fileprovider", stream.authority)

        // The stream is the public export, stored on the clip's row.
        val public = runBlocking { app.components.voiceDataStore }.let {
            val list = it.getMediaByType(VIDEO)
            list.observeForever { }
            waitFor { list.value?.firstOrNull()?.publicUrl != null }
            list.value!!.first().publicUrl!!.toFile()
        }
        assertTrue(public.path.startsWith(app.components.storageManager.getPublicVideoDir().path))
        // The content URI's path is the provider root name followed by the exported file's name.
        assertEquals(listOf("public_video", public.name), stream.pathSegments)

        // The watermark sits at the left middle of the blue picture: pixels there are not blue.
        val frame = File(public.parentFile, "frame.rgb")
        // Decodes only the first frame to raw RGB24, 3 bytes per pixel, read below as 320 pixels
        // wide.
        val decode = ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", public.path, "-frames:v", "1",
            "-f", "rawvideo", "-pix_fmt", "rgb24", frame.path).inheritIO().start()
        assertEquals(0, decode.waitFor())
        val rgb = frame.readBytes()
        // Pixel (x, y) starts at byte (y * 320 + x) * 3; for (300, 120) that is 116100, so blue is
        // byte 116102. Blue means blue above 200 and red below 60, and a pixel past the end counts
        // as not blue.
        fun isBlue(x: Int, y: Int) = (y * 320 + x) * 3 + 2 < rgb.size && (rgb[(y * 320 + x) * 3 + 2].toInt() and 0xff) > 200 &&
            (rgb[(y * 320 + x) * 3].toInt() and 0xff) < 60
        assertTrue(isBlue(300, 120))
        // More than 10 of the first 60 pixels on row 120 must differ from the plain blue seen at x
        // = 300.
        assertTrue((0 until 60).count { x -> !isBlue(x, 120) } > 10)
    }

    @Test
    fun downloadFromTheShareChooserCopiesTheClipIntoTheMediaStore() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val clip = saveClip(AUDIO, "Song")
        val (main, _) = openDetail("Song", AUDIO)
        val chooser = share(main)
        val store = ByteArrayOutputStream()
        val media = shadowOf(app.contentResolver)
        // Captures the bytes written to the first audio row's URI, so the copy can be compared
        // with the clip's file.
        media.registerOutputStream(Uri.parse("${MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}/1"), store)

        // The chooser's own "download" entry, as the user picks it.
        val download = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        // setup drives the activity to resumed; it is expected to finish by itself once the copy
        // is done.
        val activity = Robolectric.buildActivity(DownloadMediaActivity::class.java, download).setup().get()
        waitFor { activity.isFinishing }

        assertTrue(store.toByteArray().contentEquals(clip.privateUrl!!.toFile().readBytes()))
        val entry = media.insertStatements.single().contentValues
        assertEquals("Song", entry.getAsString(MediaStore.MediaColumns.TITLE))
        assertEquals("audio/mp4", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // A single update sets IS_PENDING to 0 after the bytes are written.
        assertEquals(0, media.updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // The result goes back through the chooser to the detail screen, which confirms it.
        shadowOf(main).receiveResult(chooser, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text ==
            main.getString(R.string.alert_gallery_audio_downloaded_text) }
    }
}
