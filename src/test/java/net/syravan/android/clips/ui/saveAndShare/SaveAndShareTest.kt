/*
 * Each test makes a two-second H.264/AAC clip with ffmpeg, launches the app past onboarding, feeds
 * the clip to the recorder's upload picker, and presses Next on the edit screen to reach save &
 * share. Progress is read from the navigation controller's current destination. Saved rows are
 * read straight from the syravan_media table, and the detail screen's arguments through
 * MediaDetailFragmentArgs. Every wait runs the main looper while real time passes, and fails with
 * the name of what it was waiting for.
 */
package net.syravan.android.clips.ui.saveAndShare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import app.clips.detail.MediaDetailFragmentArgs
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.modules.room.ClipsRoomDatabase
import net.syravan.android.clips.ui.gallery.GalleryApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Save & share reached as the app reaches it: skip onboarding, pick a clip (made by ffmpeg) through
 * the recorder's upload picker, Next on the edit screen.
 */
@RunWith(RobolectricTestRunner::class)
class SaveAndShareTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every launch writes this same cache path, and the picker hands it back.
     */
    private val clip = File(app.cacheDir, "picked.mp4")

    @After
    fun closeDatabase() {
        // The database instance is static; clearing it makes the next test open its own against
        // its own application.
        ClipsRoomDatabase.instance?.close()
        ClipsRoomDatabase.instance = null
    }

    /** Runs the main looper while the app's background work goes on, until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Up to 600 rounds of 100 ms looper time followed by a 50 ms sleep. Unlike
        // RecorderScreenTest's waitUntil, the looper runs before the first check.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun nav(main: Activity) = Navigation.findNavController(main, R.id.nav_host_fragment)

    private fun at(main: Activity, id: Int) = nav(main).currentDestination?.id == id

    private fun launch(): Activity {
        // Both permissions are granted before launch; without any permissions, the recorder stays
        // on its permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        clip.parentFile!!.mkdirs()
        // -nostdin stops ffmpeg from reading the test's input. -shortest ends at the shorter
        // input, and both inputs are 2 s here.
        val ffmpeg = ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i",
            "color=blue:s=160x120:d=2", "-f", "lavfi", "-i", "sine=f=440:d=2", "-c:v", "libx264",
            "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", clip.path).inheritIO().start()
        // A non-zero exit fails the test before the app is launched.
        assertEquals(0, ffmpeg.waitFor())
        val main = StartApp.launchApp(3)
        main.findViewById<View>(R.id.skip_btn).performClick()
        waitFor("recorder") { at(main, R.id.nav_recorder) }
        return main
    }

    /**
     * From the recorder: the clip through the upload picker, then Next on the edit screen; returns
     * the title field once the preview frame shows.
     */
    private fun toSaveAndShare(main: Activity): EditText {
        main.findViewById<View>(R.id.layout_preview).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The preview tap must have started the content picker as the next activity.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The clip comes back as a file URI, as if the user had picked it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        waitFor("edit") { at(main, R.id.nav_edit) }
        val next = main.findViewById<View>(R.id.nextBtn)
        // Next is clicked on every round, not just once, until save & share becomes the current
        // destination.
        waitFor("save & share") { next.performClick(); at(main, R.id.nav_save_and_share) }
        // The title field is returned only once the preview image has a drawable.
        waitFor("preview") { main.findViewById<ImageView>(R.id.media_frame_img).drawable != null }
        return main.findViewById(R.id.title_et)
    }

    /**
     * Queries the table directly, ordered by id, so the titles come back in insert order.
     */
    private fun titles() = ClipsRoomDatabase.instance!!.openHelper.readableDatabase
        .query("SELECT title FROM syravan_media ORDER BY id").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    private fun detailArgs(main: Activity): MediaDetailFragmentArgs {
        waitFor("media detail") { at(main, R.id.nav_media_detail) }
        // The detail screen sits on top of the gallery, so back from detail lands on the gallery.
        assertEquals(R.id.nav_gallery, nav(main).previousBackStackEntry!!.destination.id)
        return MediaDetailFragmentArgs.fromBundle(nav(main).currentBackStackEntry!!.arguments!!)
    }

    @Test
    fun saveWithEmptyTitleStoresClipUnderVoiceNameThenNumbersTheNext() {
        // A new process: no Picasso yet, and no content provider has handed it a context.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        PicassoProvider::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        val main = launch()
        toSaveAndShare(main).setText("")
        main.findViewById<View>(R.id.save_btn).performClick()

        val saved = detailArgs(main)
        // A plain save opens the detail screen without sharing.
        assertEquals(false, saved.shareOnStart)
        assertEquals(ClipsMediaType.VIDEO, saved.media.type)
        assertTrue(saved.media.privateUrl!!.toFile().length() > 0)
        assertTrue(saved.media.thumbnailUrl!!.toFile().length() > 0)
        // An empty title is stored as "Clear".
        assertEquals(listOf("Clear"), titles())

        // back to the gallery, back to the recorder, and a second clip with no title
        val back = (main as ComponentActivity).onBackPressedDispatcher
        // Back from detail leads to the gallery, which detailArgs checked as the previous entry.
        back.onBackPressed()
        waitFor("gallery") { at(main, R.id.nav_gallery) }
        waitFor("thumbnail") {
            // item throws until the clip is listed; runCatching turns that into null, so the wait
            // keeps polling until the thumbnail is a BitmapDrawable.
            runCatching { GalleryApp.item(main as FragmentActivity, "Clear") }.getOrNull()
                ?.findViewById<ImageView>(R.id.syravan_media_item_video_image)?.drawable is BitmapDrawable
        }
        // Back from the gallery returns to the recorder.
        back.onBackPressed()
        waitFor("recorder") { at(main, R.id.nav_recorder) }
        toSaveAndShare(main).setText("")
        main.findViewById<View>(R.id.save_btn).performClick()

        // A second untitled save gets the next number: "Clear" is taken, so it becomes "Clear 2".
        assertEquals("Clear 2", detailArgs(main).media.title)
        assertEquals(listOf("Clear", "Clear 2"), titles())
    }

    @Test
    fun saveAndShareStoresTypedTitleAndOpensDetailToShare() {
        val main = launch()
        toSaveAndShare(main).setText("Beach")
        main.findViewById<View>(R.id.save_and_share_btn).performClick()

        val saved = detailArgs(main)
        // Save and share opens the detail screen with shareOnStart set.
        assertEquals(true, saved.shareOnStart)
        assertEquals("Beach", saved.media.title)
        assertTrue(saved.media.privateUrl!!.toFile().length() > 0)
        assertEquals(listOf("Beach"), titles())
        waitFor("share chooser") {
            // peek leaves the chooser in the started-activity queue; the wait succeeds once
            // ACTION_CHOOSER is next.
            shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_CHOOSER
        }
    }

    @Test
    fun backReturnsTypedTitleToEdit() {
        val main = launch()
        toSaveAndShare(main).setText("Beach")
        (main as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Back from save & share leads to the edit screen.
        waitFor("edit") { at(main, R.id.nav_edit) }

        main.findViewById<View>(R.id.nextBtn).performClick()
        waitFor("save & share") { at(main, R.id.nav_save_and_share) }
        // A second of looper time lets the field be filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The typed title survives the round trip through the edit screen.
        assertEquals("Beach", main.findViewById<EditText>(R.id.title_et).text.toString())
    }
}
