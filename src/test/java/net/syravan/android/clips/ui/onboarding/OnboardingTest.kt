/*
 * Launches the app on its onboarding pager and pages through it with the Next button, checking
 * each page's title through StartApp.describe. It then checks that the final tap opens the
 * recorder and that the shared preferences record onboarding as shown.
 */
package net.syravan.android.clips.ui.onboarding

import android.os.Looper
import android.widget.Button
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import app.preferences.SharedPrefsAppSettings
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun nextPagesThroughOnboardingAndGetStartedLandsOnRecorder() {
        val main = StartApp.launchApp(3)
        val pager = main.findViewById<ViewPager2>(R.id.onboarding_viewpager)
        val next = main.findViewById<Button>(R.id.next_btn)
        assertEquals(0, pager.currentItem)
        assertTrue(StartApp.describe(main).contains("\"Record a clip\""))

        // Each tap is followed by a second of looper time, so the page change finishes before the
        // next tap.
        repeat(2) {
            next.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(2, pager.currentItem)
        assertTrue(StartApp.describe(main).contains("\"Save and share\""))
        // On the last page the Next button reads "Get started".
        assertEquals("Get started", next.text.toString())

        next.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.nav_recorder, Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id)
        assertTrue(SharedPrefsAppSettings(RuntimeEnvironment.getApplication()).isOnboardingShown())
    }
}
