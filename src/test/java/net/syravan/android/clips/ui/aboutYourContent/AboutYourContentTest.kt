package net.syravan.android.clips.ui.aboutYourContent

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.application.ApplicationComponent
import app.preferences.SharedPrefsAppSettings
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.application.ClipsInjectableApplication
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/**
 * After three recordings, the first media opened from the gallery shows "about your content";
 * its close icon returns to the media.
 */
@RunWith(RobolectricTestRunner::class)
class AboutYourContentTest {

    // Lets the app's background work finish, then runs what it posted to the main thread.
    private fun settle() = repeat(10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun opensAfterThirdRecordingAndCloses() {
        val app = RuntimeEnvironment.getApplication() as ClipsInjectableApplication
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        repeat(3) { SharedPrefsAppSettings(app).incrementRecordedVideosCounter() }
        runBlocking {
            (app.generatedComponent() as ApplicationComponent).getVoiceProvider().insertMedia(ClipsMedia().apply {
                title = "Take"
                type = ClipsMediaType.VIDEO
                creationDate = Calendar.getInstance()
                duration = 4200
                privateUrl = Uri.parse("file:///data/PRIVATE_VIDEO/1.mp4")
            })
        }
        val main = StartApp.launchApp(3)
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        main.findViewById<View>(R.id.skip_btn).performClick()
        val tab = main.findViewById<View>(R.id.nav_gallery)
        // The recorder enables the bar once its audio module has started on a background thread.
        repeat(5) { if (!tab.isEnabled) settle() }
        tab.performClick()
        settle()
        main.findViewById<RecyclerView>(R.id.all_media_recycler).getChildAt(0).performClick()
        settle()
        assertEquals(R.id.nav_about_your_content, nav.currentDestination?.id)
        // Recorded as shown, so it appears only once.
        assertTrue(SharedPrefsAppSettings(app).isAboutYourContentShown())

        main.findViewById<View>(R.id.close_btn).performClick()
        settle()
        assertEquals(R.id.nav_media_detail, nav.currentDestination?.id)
    }
}
