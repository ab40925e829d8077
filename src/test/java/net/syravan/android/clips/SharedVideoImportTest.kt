/*
 * Makes a clip with the ffmpeg command line in the app's cache dir and sends it to the manifest's
 * share target through StartApp.launchApp. It then pumps the main looper until navigation reaches
 * the edit screen or 30 s pass. Finally it inspects the EditParameters argument: media type,
 * duration, and the two output files, whose stream types are read back with ffprobe.
 */
package net.syravan.android.clips

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.Navigation
import app.application.ClipsApplication
import java.io.File
import java.time.Duration
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.edit.EditParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A video shared to the app (made here with ffmpeg: one second, a tone over blue) goes through
 * the converter the app's DI hands out and initializes at start (its mobile-ffmpeg stand-in runs
 * Debian's ffmpeg) and opens the edit screen with the tracks split into files.
 */
@RunWith(RobolectricTestRunner::class)
class SharedVideoImportTest {

    private val app = RuntimeEnvironment.getApplication() as ClipsApplication

    /**
     * Returns ffprobe's stdout with only errors logged and fails on a nonzero exit; the text is
     * read before waitFor so the pipe is drained.
     */
    private fun ffprobe(vararg args: String): String {
        val process = ProcessBuilder(listOf("ffprobe", "-v", "error") + args).start()
        return process.inputStream.bufferedReader().readText().also { assertEquals(0, process.waitFor()) }
    }

    @Test
    fun sharedVideoOpensTheEditScreenWithItsAudioAsWavAndASilentVideo() {
        val clip = File(app.cacheDir, "shared.mp4")
        // -shortest ends at the shorter of two 1 s inputs, giving the roughly one-second clip that
        // the timestamp range expects.
        val ffmpeg = ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "color=blue:s=160x120:d=1",
            "-f", "lavfi", "-i", "sine=f=440:d=1", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", clip.path).start()
        assertEquals(0, ffmpeg.waitFor())
        val share = Intent(Intent.ACTION_SEND).setType("video/mp4").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip))
        // single fails unless exactly one activity accepts a video/mp4 share.
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo.name

        val main = StartApp.launchApp(3, Intent(share).setClassName(app.packageName, target))
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        // The conversion takes real time off the main thread, so the loop sleeps between looper
        // slices instead of idling once.
        val end = System.currentTimeMillis() + 30_000
        while (nav.currentDestination?.id != R.id.nav_edit && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        assertEquals(R.id.nav_edit, nav.currentDestination?.id)
        val parameters = nav.currentBackStackEntry!!.arguments!!.getParcelable<EditParameters>("parameters")!!
        assertEquals(ClipsMediaType.VIDEO, parameters.mediaType)
        // The range fits a clip of about 1 s counted in milliseconds.
        assertTrue(parameters.timestamp in 900L..1200L)
        val audio = File(parameters.audioUri.path!!)
        assertEquals("RIFF", String(audio.readBytes(), 0, 4))
        // csv=p=0 prints one codec_type per stream with no section prefix, so a lone "audio" line
        // means exactly one stream.
        assertEquals("audio\n", ffprobe("-show_entries", "stream=codec_type", "-of", "csv=p=0", audio.path))
        val video = File(parameters.outputUri!!.path!!)
        assertEquals("video\n", ffprobe("-show_entries", "stream=codec_type", "-of", "csv=p=0", video.path))
    }
}
