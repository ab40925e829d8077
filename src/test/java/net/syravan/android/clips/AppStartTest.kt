/*
 * Launches the app through StartApp.launchApp and reads the NavController behind nav_host_fragment
 * to find the current destination. The first launch lands on onboarding with three bottom tabs in
 * a fixed order. The second test skips onboarding, runs the main looper for a second and
 * relaunches, then expects the recorder directly. That relies on the skip being remembered across
 * launches within the test.
 */
package net.syravan.android.clips

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.syravan.android.clips.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app from the launcher intent as a phone does (StartApp.launchApp: splash, then the
 * main screen) and checks where it lands.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Null when the graph has no current destination.
     */
    private fun destination(activity: Activity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun firstStartOpensMainScreenWithBottomNavigationAndOnboarding() {
        val main = StartApp.launchApp(3)

        assertTrue(main is MainActivity)
        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
        assertEquals(
            listOf(R.id.nav_recorder, R.id.nav_gallery, R.id.nav_settings),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
        assertEquals(R.id.nav_onboarding, destination(main))
    }

    @Test
    fun secondStartSkipsOnboarding() {
        val first = StartApp.launchApp(3)
        first.findViewById<View>(R.id.skip_btn).performClick()
        // A second of looper time lets the navigation posted by the skip run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.nav_recorder, destination(first))
        first.finish()

        val second = StartApp.launchApp(3)

        assertTrue(second is MainActivity)
        assertEquals(R.id.nav_recorder, destination(second))
        assertTrue(second.findViewById<View>(R.id.bottom_nav_view).isShown)
    }
}
