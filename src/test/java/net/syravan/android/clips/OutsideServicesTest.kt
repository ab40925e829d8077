/*
 * Runs the full ClipsApplication under Robolectric, with a rule serving remote config over local
 * HTTP. It checks what reaches each outside service through the SDKs' test hooks: the mParticle
 * recorder, Singular's event list, Crashlytics' recorded exceptions and the notification shadow.
 * SDK and import work runs on background threads, so a helper pumps the main looper in short
 * slices until a condition holds or 10 s pass. Each test starts the app with StartApp.launchApp,
 * with a share intent in one case, and drives views by id.
 */
package net.syravan.android.clips

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.application.ClipsApplication
import app.features.FeatureFlag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mparticle.BaseEvent
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.singular.sdk.Singular
import java.io.File
import java.io.FileNotFoundException
import java.time.Duration
import net.syravan.android.clips.modules.log.ReportedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The outside services as the app's start joins them: analytics (mParticle, Singular), crash
 * reports (Crashlytics), remote config (served by a config server on this machine) and push
 * messages.
 */
@RunWith(RobolectricTestRunner::class)
class OutsideServicesTest {

    /**
     * The cast requires the manifest's application to be ClipsApplication, which holds the
     * components and timings used below.
     */
    private val app = RuntimeEnvironment.getApplication() as ClipsApplication

    /**
     * The rule starts the server before each test and clears the URL property afterwards; its JSON
     * sets only the WhatsNext key read by the settings test.
     */
    @get:Rule
    val config = ServedRemoteConfig("""{"WhatsNext":"https://example.com/whats-new-2"}""")

    /** mParticle's own test hook (setInstance) takes this in place of the started SDK. */
    private class RecordingMParticle : MParticle() {
        // Events in logging order; the cast in logEvent assumes each logged event is an MPEvent.
        val events = mutableListOf<MPEvent>()
        override fun logEvent(event: BaseEvent) {
            events.add(event as MPEvent)
        }
    }

    /**
     * Advances the main looper's clock and runs everything that falls due; 0 runs only what is
     * already due.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper while background work (IO, the engine thread) takes real time. */
    private fun awaitOnMain(condition: () -> Boolean) {
        // Gives up after 10 s without failing, so the assertions that follow report what went
        // wrong.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Sleeping lets background threads progress in real time, and each idle slice runs the
            // main-thread work they post.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun startupEventReachesMParticleWithItsTimingsAndOnboardingEventsReachSingular() {
        // Singular's list spans the whole process, so counts are taken against this snapshot.
        val singularBefore = Singular.getEvents().size
        // onCreate left its reporting step on the main looper; its first turn sends the startup
        // event, seen here through the recorder. The screens then run with the started SDK again
        // (its activity callbacks need it).
        val started = MParticle.getInstance()
        val mParticle = RecordingMParticle()
        MParticle.setInstance(mParticle)
        // The finally restores the started SDK even if idling throws.
        try {
            idle(0)
        } finally {
            MParticle.setInstance(started)
        }

        val main = StartApp.launchApp(3)

        // single fails if the startup event was logged zero times or more than once.
        val startup = mParticle.events.single { it.eventName == "Application Startup" }
        // Each expected attribute is the app's recorded init time for that step as a string, 0
        // when absent; the NTP entry is a fixed "0".
        fun timing(name: String) = (app.timings[name] ?: 0L).toString()
        assertEquals(
            mapOf(
                "init_crash_reporting_time" to timing("CrashReporting"),
                "init_tracking_events_time" to timing("EventTracking"),
                "init_remote_config_time" to timing("RemoteConfig"),
                "init_ntp_time" to "0",
                "init_storage_time" to timing("Storage"),
                "init_syravan_sdk_time" to timing("SyravanSDK"),
                "init_splash_blocking_time" to timing("_MidCriticalLibs"),
                "environment" to "production"
            ),
            startup.customAttributes
        )
        // The startup event is addressed to mParticle alone; leaving onboarding goes to Singular too.
        assertEquals(singularBefore, Singular.getEvents().size)
        main.findViewById<View>(R.id.skip_btn).performClick()
        idle()
        // Exactly one new Singular event, as a name and a JSON object of attributes.
        val (name, json) = Singular.getEvents().drop(singularBefore).single()
        assertEquals("CTA GetStarted Clicked", name)
        assertEquals("screen_onboarding", json.getString("screen_viewed"))
        assertEquals("production", json.getString("environment"))
    }

    @Test
    fun aSharedFileThatCannotBeReadIsReportedToCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Counting before the launch keeps earlier reports out of the check.
        val before = crashlytics.recordedExceptions.size
        // Shares a file URI under the cache dir that is never created, so opening it has to fail.
        val share = Intent(Intent.ACTION_SEND).setType("video/mp4").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(app.cacheDir, "gone.mp4")))
        // single fails unless exactly one activity takes video/mp4 shares.
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo.name

        StartApp.launchApp(3, Intent(share).setClassName(app.packageName, target))
        // The import runs off the main thread, so the test waits for the report instead of
        // asserting at once.
        awaitOnMain { crashlytics.recordedExceptions.size > before }

        // The app wraps the failure in ReportedException, whose throwable holds the original
        // FileNotFoundException.
        val report = crashlytics.recordedExceptions.drop(before).single() as ReportedException
        assertTrue(report.throwable is FileNotFoundException)
    }

    @Test
    fun servedRemoteWhatsNewUrlOpensFromTheSettingsList() {
        // The app fetches remote config as its process starts; the main screen reads the URL when it opens.
        awaitOnMain { app.components.remoteConfigManager.getConfigValue(FeatureFlag.WHATS_NEXT).value != null }
        // Sets FEATURE_WEBVIEW on the shadow package manager so that hasSystemFeature reports it
        // present.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // The recorder, shown first, lets the user leave once its microphone is set up.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)

        val main = StartApp.launchApp(3)
        main.findViewById<View>(R.id.skip_btn).performClick()
        // The settings tab can still be disabled right after the skip, so the test waits before
        // clicking it.
        awaitOnMain { main.findViewById<View>(R.id.nav_settings).isEnabled }
        main.findViewById<View>(R.id.nav_settings).performClick()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.settings_recycler)
        // Only laid-out children are searched; single fails unless exactly one row shows the
        // what's-next label.
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.settings_tv).text == main.getString(R.string.settings_whats_next) }
        item.performClick()
        idle()

        // The back stack entry holds the URL passed from the served config to the webview
        // destination.
        val entry = Navigation.findNavController(main, R.id.nav_host_fragment).currentBackStackEntry!!
        assertEquals(R.id.nav_webview, entry.destination.id)
        assertEquals("https://example.com/whats-new-2", entry.arguments!!.getString("url"))
    }

    @Test
    fun pushMessageToTheManifestsServiceIsShownWhileTheSettingsAllowIt() {
        val query = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // Finds the manifest's messaging service by the MESSAGING_EVENT action; single requires
        // exactly one.
        val name = app.packageManager.queryIntentServices(query, 0).single().serviceInfo.name
        // create() runs onCreate, so the service is ready for onMessageReceived.
        val service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService::class.java))
            .create().get()
        // Each message carries title and body data; the id is the only field that varies.
        fun message(id: String) = RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id)
            .addData("title", "New voices").addData("body", "Try them now").build()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        service.onMessageReceived(message("1"))
        // single also shows that no other notification was posted.
        val shown = notifications.allNotifications.single()
        assertEquals("New voices", shadowOf(shown).contentTitle)

        // With push notifications off in the voice settings, the second message must post nothing,
        // so the count stays at 1.
        app.components.voiceSettings.setParameterPushNotificationsEnabled(false)
        service.onMessageReceived(message("2"))
        assertEquals(1, notifications.allNotifications.size)
    }
}
