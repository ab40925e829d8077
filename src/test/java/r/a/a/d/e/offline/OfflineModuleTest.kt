/*
 * Runs OfflineModule conversions on real WAV files in the app's cache dir under Robolectric. Each
 * test initializes a SyravanEngineAdapter with DefaultInitializer. It builds the module from an
 * EngineModule over that same adapter and registers an Outcome with initialize before any
 * startConversion. startConversion is suspending and is run with runBlocking, after which the
 * tests expect the conversion to be over. wav writes a minimal PCM file, so the expected output
 * can be given as samples.
 */
package r.a.a.d.e.offline

import android.app.Application
import android.net.Uri
import app.engine.SyravanEngineAdapter
import app.engine.audio.Voice
import app.engine.audio.VoiceImpl
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import r.a.a.d.e.init.DefaultInitializer
import r.a.a.d.e.status.EngineModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Keeps the output Uri from onStarted and sets a flag on either failure callback. Cancel
     * failures are ignored because no test here cancels.
     */
    private class Outcome : ConversionListener {
        var output: Uri? = null
        var failed = false
        override fun onStartFailed(id: Long, inputUri: Uri?, outputUri: Uri?, voice: Voice, backgroundEffect: Boolean, error: Throwable) { failed = true }
        override fun onConversionFailed(id: Long, inputUri: Uri?, outputUri: Uri?, voice: Voice, backgroundEffect: Boolean, message: String?, error: Throwable?) { failed = true }
        override fun onStarted(id: Long, inputUri: Uri?, outputUri: Uri?, voice: Voice, backgroundEffect: Boolean) { output = outputUri }
        override fun onCancelFailed(inputUri: Uri?, outputUri: Uri?, error: Throwable?) {}
    }

    /**
     * Builds a 44-byte header plus 2 bytes per sample. For 4 samples that is 52 bytes, with a RIFF
     * size of 44 and a data size of 8.
     */
    private fun wav(samples: ShortArray): ByteArray {
        // WAV stores its numbers little-endian. The ASCII chunk tags are single bytes and so are
        // unaffected by the byte order.
        val b = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVE".toByteArray())
        // The fmt chunk holds 16 bytes: PCM format 1, 1 channel, 8000 Hz, byte rate 16000 (8000 ×
        // 2 bytes), block align 2 and 16 bits per sample.
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { b.putShort(it) }
        return b.array()
    }

    @Test
    fun convertsAWavIntoAnOutputFileComputedFromIt() {
        val sdk = SyravanEngineAdapter()
        DefaultInitializer(app, sdk).initialize("key", null, false)
        val module = OfflineModule(EngineModule(sdk), sdk)
        val outcome = Outcome()
        module.initialize(app, outcome)
        val input = File(app.cacheDir, "in.wav").apply { writeBytes(wav(shortArrayOf(1000, -2000, 3000, 0))) }
        val output = File(app.cacheDir, "out.wav")

        val id = runBlocking { module.startConversion(Uri.fromFile(input), Uri.fromFile(output), VoiceImpl("clean"), false, 50) }

        // The first conversion on a new module is expected to get id 1.
        assertEquals(1L, id)
        assertEquals(Uri.fromFile(output), outcome.output)
        // By the time runBlocking returns, the module is expected to be idle and the output file
        // complete.
        assertTrue(!outcome.failed && !module.isConverting)
        // Volume 50 halves the samples of the input.
        assertTrue(output.readBytes().contentEquals(wav(shortArrayOf(500, -1000, 1500, 0))))
    }

    @Test
    fun aMissingInputFailsTheStartAndFreesTheModule() {
        val sdk = SyravanEngineAdapter()
        DefaultInitializer(app, sdk).initialize("key", null, false)
        val module = OfflineModule(EngineModule(sdk), sdk)
        val outcome = Outcome()
        module.initialize(app, outcome)
        val missing = Uri.fromFile(File(app.cacheDir, "none.wav"))

        val id = runBlocking { module.startConversion(missing, Uri.fromFile(File(app.cacheDir, "o.wav")), VoiceImpl("clean"), false, 100) }

        // A start that fails gives no id.
        assertNull(id)
        // The failure is expected both through the listener and as an idle module.
        assertTrue(outcome.failed && !module.isConverting)
        // A second start right after gets an id. It uses a one-sample input and writes to the
        // missing file's path, showing that the failed start left the module free.
        assertNotNull(runBlocking { module.startConversion(Uri.fromFile(File(app.cacheDir, "x.wav").apply { writeBytes(wav(shortArrayOf(1))) }), missing, VoiceImpl("clean"), false, 100) })
    }
}
