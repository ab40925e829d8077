package net.syravan.android.clips

import android.Manifest
import android.os.Looper
import android.view.View
import app.application.ApplicationComponent
import app.application.ClipsApplication
import dagger.hilt.internal.GeneratedComponentManager
import java.time.Duration
import net.syravan.android.nativeengine.ShadowSyravanSDK
import net.syravan.android.voicemodsdk.SyravanSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The voice engine (SyravanSDK over its native stand-in) as the app runs it: the recorder starts
 * it for realtime audio with the default voice, and leaving the recorder stops it. (The voices
 * remote config gives and their loading: ui/solvoDor/VoiceSelectionTest.)
 */
@RunWith(RobolectricTestRunner::class)
class VoiceEngineStartTest {

    private val app = RuntimeEnvironment.getApplication() as ClipsApplication

    private fun awaitOnMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("engine ${SyravanSDK.getEngineState()}, voice ${ShadowSyravanSDK.getLoadedVoice()}", condition())
    }

    @Test
    fun recorderStartsTheEngineWithTheDefaultVoiceAndLeavingItStopsTheEngine() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        // The EngineModule the app's DI hands to every module.
        val engine = ((app as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent).getEngineModuleProvider()
        assertTrue(!engine.isRunning)

        val main = StartApp.launchApp(3)
        main.findViewById<View>(R.id.skip_btn).performClick()
        awaitOnMain { engine.isRunning && main.findViewById<View?>(R.id.nav_settings)?.isEnabled == true }
        assertEquals(SyravanSDK.EngineState.ONLINE, SyravanSDK.getEngineState())
        assertEquals("clean", ShadowSyravanSDK.getLoadedVoice())

        main.findViewById<View>(R.id.nav_settings).performClick()
        awaitOnMain { !engine.isRunning }
        assertEquals(SyravanSDK.EngineState.NONE, SyravanSDK.getEngineState())
    }
}
