/*
 * Robolectric tests that run AudioRecorderModule on an initialized SyravanEngineAdapter. Each test
 * builds a fresh module through recorder(), collects the listener's callbacks as strings and
 * checks the SDK's engine state. With the microphone permissions granted, a short recording is
 * started, stopped, saved as a WAV, and the module is released. Without those permissions,
 * starting fails and the engine stays down.
 */
package app.audio.recorder

import android.Manifest
import android.app.Application
import android.net.Uri
import app.engine.SyravanEngineAdapter
import java.io.File
import kotlinx.coroutines.runBlocking
import net.syravan.android.voicemodsdk.SyravanSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import r.a.a.d.e.init.DefaultInitializer
import r.a.a.d.e.status.EngineModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioRecorderModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks are stored in order: start and stop as fixed words, an error as its message, and a
     * status with a "status" prefix.
     */
    private val events = mutableListOf<String>()
    private val listener = object : AudioRecorderListener {
        override fun onStarted(timestamp: Long) { events += "started" }
        override fun onStopped(start: Long, end: Long) { events += "stopped" }
        override fun onError(msg: String, error: Throwable?) { events += msg }
        override fun onStatus(msg: String?) { events += "status $msg" }
    }

    private fun recorder(): AudioRecorderModule {
        val sdk = SyravanEngineAdapter()
        // The engine must be initialized before the module is built, and each test gets its own
        // adapter.
        DefaultInitializer(app, sdk).initialize("key", null, false)
        return AudioRecorderModule(app, EngineModule(sdk), sdk, SystemElapsedTimeProvider())
    }

    @Test
    fun aRawRecordingIsSavedAsAWav() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        val module = recorder()
        val wav = File(app.cacheDir, "recAudio.wav")

        runBlocking {
            module.acquireModule(listener)
            assertEquals(SyravanSDK.EngineState.ONLINE, SyravanSDK.getEngineState())
            assertTrue(module.startRecording())
            // The microphone runs for 50 ms, which sets the size floor asserted below.
            Thread.sleep(50)
            assertTrue(module.stopRecording())
            assertTrue(module.saveRawRecording(Uri.fromFile(wav)))
            module.releaseModule()
        }

        // The list holds only the two lifecycle callbacks. Any error or status callback would have
        // added an entry.
        assertEquals(listOf("started", "stopped"), events)
        val bytes = wav.readBytes()
        // A WAV file has RIFF at byte 0 and WAVE at byte 8. The size check below subtracts the
        // 44-byte header and needs 44100 × 2 ÷ 20 = 4410 bytes of samples.
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals("WAVE", String(bytes, 8, 4))
        // 16-bit mono at 44.1 kHz: at least the 50 ms the microphone ran.
        assertTrue(bytes.size - 44 >= 44100 * 2 / 20)
        // Releasing the module brings the engine state back to NONE.
        assertEquals(SyravanSDK.EngineState.NONE, SyravanSDK.getEngineState())
    }

    @Test
    fun withoutTheMicrophonePermissionTheEngineDoesNotStartAndNothingRecords() {
        val module = recorder()

        runBlocking {
            module.acquireModule(listener)
            // No permissions were granted in this test, so startRecording returns false.
            assertTrue(!module.startRecording())
        }

        assertEquals(SyravanSDK.EngineState.NONE, SyravanSDK.getEngineState())
        assertTrue(events.none { it == "started" })
    }
}
