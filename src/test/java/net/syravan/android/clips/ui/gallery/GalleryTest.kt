/*
 * Two Robolectric tests save real clips, open the app at its gallery through GalleryApp, and read
 * the lists by laying out their RecyclerViews by hand. Each waitFor runs the main looper while the
 * database and media work go on in other threads, so every assertion waits until a list reaches
 * the expected state. The database singleton is closed after each test so the next test opens a
 * fresh instance.
 */
package net.syravan.android.clips.ui.gallery

import android.net.Uri
import android.view.View
import androidx.core.net.toFile
import java.io.File
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType.AUDIO
import net.syravan.android.clips.models.media.ClipsMediaType.VIDEO
import net.syravan.android.clips.ui.detail.MediaDetailFragment
import net.syravan.android.clips.ui.gallery.GalleryApp.app
import net.syravan.android.clips.ui.gallery.GalleryApp.destination
import net.syravan.android.clips.ui.gallery.GalleryApp.item
import net.syravan.android.clips.ui.gallery.GalleryApp.openGallery
import net.syravan.android.clips.ui.gallery.GalleryApp.saveClip
import net.syravan.android.clips.ui.gallery.GalleryApp.shownFragment
import net.syravan.android.clips.ui.gallery.GalleryApp.titles
import net.syravan.android.clips.ui.gallery.GalleryApp.waitFor
import net.syravan.android.clips.ui.gallery.page.GalleryPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The gallery tab from the app's start (its gallery deeplink) with clips saved as the app saves
 * them: listed under their tab with favourites in their own section, a tap opens the detail, and
 * delete from the long-press menu removes row and file after the undo time unless undone.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * ClipsRoomDatabase.instance is static and would otherwise carry over into the next test's
     * application. Closing it and clearing the field makes the next test open its own.
     */
    @After
    fun close() = GalleryApp.closeDatabase()

    @Test
    fun listsClipsUnderTheirTabWithFavouritesAndTapOpensDetail() {
        // The clips are saved before the app starts, so the gallery finds them on its first load.
        saveClip(VIDEO, "Video one")
        val favourite = saveClip(VIDEO, "Video fav", favourite = true)
        saveClip(AUDIO, "Audio one")

        val main = openGallery()

        // The list fills asynchronously; two items means both videos have loaded.
        waitFor { titles(main, VIDEO).size == 2 }
        // Compared as a set because the order of the all-media list is not checked here.
        assertEquals(setOf("Video one", "Video fav"), titles(main, VIDEO).toSet())
        // The favourite appears in the all-media list checked above and also in its own favourites
        // list.
        assertEquals(listOf("Video fav"), titles(main, VIDEO, R.id.favourite_media_recycler))
        assertEquals(listOf("Audio one"), titles(main, AUDIO))
        // items returns nothing while a list is hidden, so this check holds whether the audio
        // favourites list is hidden or empty.
        assertEquals(emptyList<String>(), titles(main, AUDIO, R.id.favourite_media_recycler))

        item(main, "Video fav", R.id.favourite_media_recycler).performClick()
        waitFor { destination(main) == R.id.nav_media_detail }
        val detail = shownFragment(main) as MediaDetailFragment
        // The detail screen gets the tapped clip as its "media" argument, and it compares equal to
        // the saved clip by ClipsMedia's equals.
        assertEquals(favourite, detail.requireArguments().getParcelable<ClipsMedia>("media"))
    }

    @Test
    fun deleteFromMenuRemovesRowAndFileAfterUndoTimeAndUndoKeepsIt() {
        val doomed = saveClip(VIDEO, "Doomed")
        val kept = saveClip(VIDEO, "Kept")
        // A video's thumbnail goes with it, as well as its file.
        val thumbnail = File(doomed.privateUrl!!.toFile().parentFile, "doomed.png").apply { writeText("png") }
        // The thumbnail URI is stored in the row; that is what ties the extra file to the clip.
        doomed.thumbnailUrl = Uri.fromFile(thumbnail)
        runBlocking { app.components.voiceDataStore.saveMedia(doomed) }
        val main = openGallery()
        waitFor { titles(main, VIDEO).size == 2 }

        // A long press opens the video page's popup menu, and the delete entry in that menu is
        // tapped.
        fun deleteFromMenu(title: String) {
            item(main, title).performLongClick()
            val menu = (shownFragment(main).childFragmentManager.fragments
                .first { it.arguments?.getSerializable("Type") == VIDEO } as GalleryPageFragment)
                .popupWindow!!.contentView
            menu.findViewById<View>(R.id.delete_linear).performClick()
        }
        deleteFromMenu("Doomed")
        // A pending delete hides the item at once, before its row is removed.
        waitFor { titles(main, VIDEO) == listOf("Kept") }
        deleteFromMenu("Kept")
        // Both deletes are now pending, and the undo button that shows belongs to the latest
        // snackbar.
        waitFor { titles(main, VIDEO).isEmpty() }
        // The snackbar's undo button, as the user taps it.
        lateinit var undo: View
        waitFor {
            val snackbar = main.findViewById<View>(com.google.android.material.R.id.snackbar_action)
            // also keeps the found view for the tap. The wait goes on until the snackbar is
            // actually shown, not just present.
            snackbar?.also { undo = it } != null && snackbar.isShown
        }
        undo.performClick()
        // Undo brings back only the last deleted clip; "Doomed" stays pending.
        waitFor { titles(main, VIDEO) == listOf("Kept") }

        val undoTime = main.resources.getInteger(R.integer.gallery_media_delete_undo_timeout).toLong()
        // The undo timeout is waited out in wall-clock time, with 500 ms to spare. The waits below
        // keep running the looper until the deletion takes effect.
        Thread.sleep(undoTime + 500)
        waitFor { runBlocking { !app.components.voiceDataStore.hasMediaWithTitle("Doomed") } }
        // Deleting the clip removes both its private file and its thumbnail.
        waitFor { !doomed.privateUrl!!.toFile().exists() && !thumbnail.exists() }
        assertTrue(runBlocking { app.components.voiceDataStore.hasMediaWithTitle("Kept") })
        assertTrue(kept.privateUrl!!.toFile().exists())
        // Kept's row, file and list item all survive the undo.
        assertEquals(listOf("Kept"), titles(main, VIDEO))
    }
}
