/*
 * A @Before step grants permissions, launches the app past onboarding, waits for the bottom bar's
 * settings tab to enable, and opens it. Each test then reads the settings RecyclerView or the
 * screens it leads to. Navigation is checked through the nav host's current destination, and the
 * main looper is advanced by hand after each click.
 */
package net.syravan.android.clips.ui.settings

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** From the app's start past onboarding, the Me tab of the bottom bar opens the settings list. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var main: Activity

    /**
     * Defaults to one second of looper time.
     */
    private fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun destination() = Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id

    /**
     * Only the children the RecyclerView has laid out are read.
     */
    private fun labels(): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.settings_recycler)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.settings_tv).text.toString() }
    }

    @Before
    fun openSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The package manager reports FEATURE_WEBVIEW, so the web view screen reached from the
        // terms entry has WebView available.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        main = StartApp.launchApp(3)
        main.findViewById<View>(R.id.skip_btn).performClick()
        val tab = main.findViewById<View>(R.id.nav_settings)
        // The recorder enables the bar once its audio module has started on a background thread.
        repeat(50) {
            if (!tab.isEnabled) {
                Thread.sleep(100)
                idle(100)
            }
        }
        // If the tab is still disabled after about 5 s, the destination check below fails.
        tab.performClick()
        idle()
        assertEquals(R.id.nav_settings, destination())
    }

    @Test
    fun listsItsItems() {
        // Exactly these three entries, in this order.
        assertEquals(listOf("Terms of use", "Privacy policy", "Contact us"), labels())
    }

    @Test
    fun termsOpenInWebView() {
        val list = main.findViewById<RecyclerView>(R.id.settings_recycler)
        // The first row is "Terms of use".
        list.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.nav_webview, destination())
        assertEquals("Terms of use", main.findViewById<TextView>(R.id.menu_title).text.toString())
        val webView = main.findViewById<WebView>(R.id.web_view)
        // The web view loads the terms_url string resource.
        assertEquals(main.getString(R.string.terms_url), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun secretMenuRefusesWrongPassword() {
        // The password dialog opens after seven taps on the logo followed by seven taps on the
        // version text.
        repeat(7) { main.findViewById<View>(R.id.logo_img).performClick() }
        repeat(7) { main.findViewById<View>(R.id.version_tv).performClick() }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.secretmenu_password_edittext).setText("wrong")
        dialog.findViewById<View>(R.id.secretmenu_open_btn).performClick()

        // A wrong password changes the dialog's title, hides the field and keeps the secret
        // content hidden.
        assertEquals("Wrong password", dialog.findViewById<TextView>(R.id.title_label_tv).text.toString())
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.secretmenu_password_edittext).visibility)
        assertFalse(dialog.findViewById<View>(R.id.secretmenu_content).visibility == View.VISIBLE)
        dialog.findViewById<View>(R.id.secretmenu_ok_btn).performClick()
        idle()
        // After OK, the settings list has no "Dev menu" entry.
        assertFalse(labels().contains("Dev menu"))
    }
}
