package net.syravan.android.clips.ui.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.application.ClipsApplication
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.modules.room.ClipsRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** The app started to its gallery, with clips saved the way the app saves them. */
object GalleryApp {

    val app get() = RuntimeEnvironment.getApplication() as ClipsApplication

    /**
     * The app's save path: insert the row, name the private file by the new id, store both. A
     * video is a real one-second clip (blue picture, a tone) made by the system's ffmpeg.
     */
    fun saveClip(type: ClipsMediaType, title: String, favourite: Boolean = false): ClipsMedia = runBlocking {
        val repo = app.components.voiceDataStore
        val media = ClipsMedia().apply {
            this.title = title; this.type = type; this.favourite = favourite
            creationDate = Calendar.getInstance(); duration = 1000
        }
        media.mediaId = repo.insertMedia(media).toInt()
        media.privateUrl = ClipsMedia.createMediaUri(app.components.storageManager, type, media.mediaId!!)
        val file = media.privateUrl!!.toFile().apply { parentFile!!.mkdirs() }
        val picture = if (type == ClipsMediaType.VIDEO) listOf("-f", "lavfi", "-i", "color=blue:s=320x240:d=1") else emptyList()
        val ffmpeg = listOf("ffmpeg", "-nostdin", "-v", "error", "-y") + picture +
            listOf("-f", "lavfi", "-i", "sine=f=440:d=1", "-pix_fmt", "yuv420p", "-shortest", file.path)
        assertEquals(0, ProcessBuilder(ffmpeg).inheritIO().start().waitFor())
        repo.saveMedia(media)
        media
    }

    /** Runs the main looper while Room, ffmpeg and the view models work on their own threads. */
    fun waitFor(seconds: Long = 5, what: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Starts the app through its gallery deeplink (handled once the recorder shows) past onboarding. */
    fun openGallery(): FragmentActivity {
        val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse("clips://gallery"))
            .setClassName(app, StartApp.launcherIntent().component!!.className)
        val main = StartApp.launchApp(3, deeplink) as FragmentActivity
        main.findViewById<View>(R.id.skip_btn).performClick()
        waitFor { destination(main) == R.id.nav_gallery && page(main, ClipsMediaType.AUDIO) != null }
        return main
    }

    fun closeDatabase() {
        ClipsRoomDatabase.instance?.close()
        ClipsRoomDatabase.instance = null
    }

    fun destination(activity: Activity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    fun shownFragment(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** The gallery page (video or audio tab) once its view exists. */
    fun page(activity: FragmentActivity, type: ClipsMediaType): View? =
        (shownFragment(activity) as? GalleryFragment)?.childFragmentManager?.fragments
            ?.firstOrNull { it.arguments?.getSerializable("Type") == type }?.view

    /** The item views a page's list (favourites or all) shows; none while the list is hidden. */
    fun items(activity: FragmentActivity, type: ClipsMediaType, list: Int): List<View> {
        val recycler = page(activity, type)?.findViewById<RecyclerView>(list) ?: return emptyList()
        if (!recycler.isShown) return emptyList()
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1000, recycler.measuredHeight)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun titles(activity: FragmentActivity, type: ClipsMediaType, list: Int = R.id.all_media_recycler) =
        items(activity, type, list).map { it.findViewById<TextView>(R.id.syravan_media_item_title).text.toString() }

    fun item(activity: FragmentActivity, title: String, list: Int = R.id.all_media_recycler): View =
        ClipsMediaType.values().flatMap { items(activity, it, list) }
            .first { it.findViewById<TextView>(R.id.syravan_media_item_title).text == title }
}
