/*
 * Generates its inputs with the ffmpeg command line in a temporary folder, then drives one
 * converter through probing, demuxing, mixing, watermarked export and frame grabs in a single
 * test. Each step feeds the next: the silent video from the demux is the base for the mix, and the
 * exported clip is the source of the frames. The same command line reads results back as raw PCM
 * and RGB, so the checks are on sample and pixel values. initialize comes first and destroy ends
 * the run.
 */
package app.media.ffmpeg

import android.app.Application
import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app's converter on media made here with ffmpeg: a blue 160x120 clip with a tone, and a WAV. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FFMpegMediaConverterTest {
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Runs ffmpeg from PATH with -nostdin so it never waits on input, only errors logged, and -y
     * to overwrite outputs. Errors go to the test's stderr, and a nonzero exit fails the test. It
     * returns stdout, which is how the commands writing to "-" hand back raw samples and pixels.
     */
    private fun ffmpeg(vararg args: String): ByteArray {
        val process = ProcessBuilder(listOf("ffmpeg", "-nostdin", "-v", "error", "-y") + args)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        // Stdout is read fully before waitFor, so a large raw dump cannot fill the pipe and block
        // the process before it exits.
        val out = process.inputStream.readBytes()
        assertEquals(0, process.waitFor())
        return out
    }

    /**
     * Only a path inside the folder; the file need not exist, which the missing.mp4 probes rely
     * on.
     */
    private fun file(name: String) = File(dir.root, name).path

    @Test
    fun probesDemuxesMixesExportsWithWatermarkAndGrabsFrames() = runBlocking {
        val clip = file("clip.mp4")
        val tone = file("tone.wav")
        val mark = file("mark.png")
        // -shortest stops at the shorter input, and both are 1 s, so the clip lasts about a
        // second; hence the 900..1200 ms duration range.
        ffmpeg("-f", "lavfi", "-i", "color=blue:s=160x120:d=1", "-f", "lavfi", "-i", "sine=f=440:d=1",
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", clip)
        ffmpeg("-f", "lavfi", "-i", "sine=f=880:d=1", tone)
        // A color source without d= never ends, so -frames:v 1 writes a single 20x20 frame as the
        // PNG.
        ffmpeg("-f", "lavfi", "-i", "color=red:s=20x20", "-frames:v", "1", mark)

        val converter: MediaEngine = FFMpegMediaConverter(RuntimeEnvironment.getApplication())
        assertTrue(converter.initialize())

        // probes
        assertEquals(true, converter.hasAudioTrack(clip))
        assertEquals(true, converter.hasVideoTrack(clip))
        assertEquals(false, converter.hasVideoTrack(tone))
        // Probes give null rather than false for an unreadable file, so callers can tell a bad
        // input from one lacking the track.
        assertEquals(null, converter.hasAudioTrack(file("missing.mp4")))
        assertTrue(converter.getDuration(clip)!! in 900L..1200L)
        assertEquals(android.util.Size(160, 120), converter.getVideoSize(clip))
        assertEquals(null, converter.getVideoSize(file("missing.mp4")))

        // demux: a silent video and a 16-bit mono 44.1 kHz WAV
        val silent = file("silent.mp4")
        val extracted = file("extracted.wav")
        // With both flags true, the call writes both the silent video and the WAV, as the
        // following checks show.
        assertEquals(MediaEngine.Status.OK, converter.convertMedia(clip, silent, extracted, true, true))
        assertEquals(false, converter.hasAudioTrack(silent))
        assertEquals(true, converter.hasVideoTrack(silent))
        // A canonical WAV header is 44 bytes: RIFF at 0, WAVE at 8, the little-endian 16-bit
        // channel count at 22 and the 32-bit sample rate at 24.
        val header = File(extracted).readBytes().copyOf(44)
        assertEquals("RIFFWAVE", String(header, 0, 4) + String(header, 8, 4))
        assertEquals(1, header[22].toInt())
        // Each byte is masked to 0..255 to undo sign extension. 44100 is 0xAC44, so bytes 24, 25
        // and 26 hold 0x44, 0xAC and 0x00.
        assertEquals(44100, (header[24].toInt() and 0xff) or ((header[25].toInt() and 0xff) shl 8) or
                ((header[26].toInt() and 0xff) shl 16))

        // the WAV mixed over the silent video, audio starting 0.5 s after the video
        val mixed = file("mixed.mp4")
        // 500_000_000 is the 0.5 s delay from the comment above, so this argument counts
        // nanoseconds.
        assertEquals(MediaEngine.Status.OK, converter.mixMedia(Uri.fromFile(File(tone)), Uri.fromFile(File(silent)),
            Uri.fromFile(File(mixed)), 500_000_000L, 0L, 0L, 0L))
        assertEquals(true, converter.hasAudioTrack(mixed))
        assertEquals(true, converter.hasVideoTrack(mixed))
        // Decodes the mix to signed 16-bit little-endian mono at 8000 Hz, so sample i lies at
        // i/8000 s in bytes 2i and 2i+1.
        val pcm = ffmpeg("-i", mixed, "-vn", "-f", "s16le", "-ac", "1", "-ar", "8000", "-")
        // Gives the peak absolute sample in from until to. The high byte is shifted and the low
        // byte masked, then toShort restores the sign: bytes 0x00 then 0x80 give -32768.
        fun loudness(from: Int, to: Int) = (from until to).maxOf { kotlin.math.abs(
            ((pcm[2 * it + 1].toInt() shl 8) or (pcm[2 * it].toInt() and 0xff)).toShort().toInt()) }
        // Samples 0..3199 span 0 to 0.4 s, before the 0.5 s delay, so they must be near silent.
        assertTrue("silence first", loudness(0, 3200) < 100)
        // Samples 4800..7199 span 0.6 to 0.9 s, inside both the delayed tone and the one-second
        // video.
        assertTrue("then the tone", loudness(4800, 7200) > 2000)

        // export with the watermark at the left middle
        val exported = file("exported.mp4")
        assertEquals(MediaEngine.Status.OK, converter.exportClip(clip, File(mark), MediaEngine.Alignment.LEFT_MIDDLE,
            0, 0, exported, 500_000, 1_000_000))
        // Dumps the first exported frame as packed RGB in rows of 160 pixels, so pixel (x, y)
        // starts at byte (y*160+x)*3; (10, 60) starts at 28830.
        val rgb = ffmpeg("-i", exported, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
        fun pixel(x: Int, y: Int) = (0..2).map { rgb[(y * 160 + x) * 3 + it].toInt() and 0xff }
        // (10, 60) is at the left edge halfway down the 120-pixel height, where a 20x20 mark
        // aligned left middle lands.
        val (r, _, b) = pixel(10, 60)
        assertTrue("watermark red at the left middle: $r/$b", r > 180 && b < 80)
        // Same column but above the mark's rows, so the blue clip must show there; this rules out
        // a mark placed at the top.
        val (r2, _, b2) = pixel(10, 10)
        assertTrue("clip blue above the watermark: $r2/$b2", b2 > 180 && r2 < 80)

        // frames: full size, and scaled to a width keeping the aspect ratio
        val frame = converter.getFrame(Uri.fromFile(File(exported)), 500, null, null)
        assertNotNull(frame)
        // With both size arguments null, the bitmap keeps the source's 160x120.
        assertEquals(160 to 120, frame!!.width to frame.height)
        // Width 80 with a null height scales by 80/160, so the height becomes 120 * 0.5 = 60.
        val small = converter.getFrame(Uri.fromFile(File(exported)), 500, 80, null)!!
        assertEquals(80 to 60, small.width to small.height)
        // An unreadable source yields null instead of throwing.
        assertEquals(null, converter.getFrame(Uri.fromFile(File(file("missing.mp4"))), 0, null, null))
        converter.destroy()
    }
}
