/*
 * Robolectric test of RealtimeAudioModule through one full session on an initialized
 * SyravanEngineAdapter, observed through ShadowSyravanSDK. The sink collects each voice the module
 * reports. acquire starts the engine and loads the default voice set beforehand. Headset plug
 * broadcasts are then sent, and awaitOnMain pumps the main looper until the module's connection
 * state and the shadow's speaker flag follow. release takes the engine back down.
 */
package app.headset.control

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.engine.SyravanEngineAdapter
import app.engine.audio.Voice
import app.engine.audio.VoiceImpl
import app.engine.audio.VoiceSelection
import kotlinx.coroutines.runBlocking
import net.syravan.android.nativeengine.ShadowSyravanSDK
import net.syravan.android.voicemodsdk.SyravanSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import r.a.a.d.e.headset.HeadsetMonitorImpl
import r.a.a.d.e.init.DefaultInitializer
import r.a.a.d.e.status.EngineModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealtimeAudioModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the voices reported through sendStatus, in order. A null state would be recorded too.
     */
    private val loaded = mutableListOf<Voice?>()
    private val sink = object : HeadsetEventSink {
        override fun onStatus(value: String?) {}
        override fun sendError(value: String?) {}
        override fun sendStatus(state: Voice?) { loaded += state }
    }

    /**
     * Idles the main looper after each 10 ms sleep so that broadcasts and LiveData updates are
     * delivered. It gives up after 5 seconds without failing and leaves the timeout to the
     * assertions that follow.
     */
    private fun awaitOnMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun realtimeStartsLoadsTheVoiceFollowsTheHeadsetAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        val sdk = SyravanEngineAdapter()
        DefaultInitializer(app, sdk).initialize("key", null, false)
        val engine = EngineModule(sdk)
        val module = RealtimeAudioModule(app, HeadsetMonitorImpl(sdk), engine, sdk)
        val robot = object : VoiceSelection {
            override val isSelected = false
            override val voice: Voice = VoiceImpl("robot")
        }
        // The voice is set before acquire, so it is loaded as part of starting.
        module.setDefaultVoice(robot)

        runBlocking { module.acquire(sink) }
        assertEquals(SyravanSDK.EngineState.ONLINE, SyravanSDK.getEngineState())
        assertEquals(listOf<Voice?>(VoiceImpl("robot")), loaded)
        // The shadow reports the voice id that reached the native side.
        assertEquals("robot", ShadowSyravanSDK.getLoadedVoice())

        // A wired headset is plugged: the broadcast reaches the SDK's receiver and the module.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        // After state 1 (plugged), the module reports connected, keeps running and has the speaker
        // flag on.
        awaitOnMain { module.getConnectionState().value == true && ShadowSyravanSDK.isSpeakerOn() }
        assertEquals(true, module.getConnectionState().value)
        assertTrue(module.isRunning() && ShadowSyravanSDK.isSpeakerOn())

        // After state 0 (unplugged), the connection turns false, the module stops running and the
        // speaker flag turns off.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        awaitOnMain { module.getConnectionState().value == false && !ShadowSyravanSDK.isSpeakerOn() }
        assertEquals(false, module.getConnectionState().value)
        assertTrue(!module.isRunning() && !ShadowSyravanSDK.isSpeakerOn())

        runBlocking { module.release(sink) }
        // Release brings the engine state back to NONE.
        assertEquals(SyravanSDK.EngineState.NONE, SyravanSDK.getEngineState())
    }
}
