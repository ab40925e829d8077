package net.syravan.android.clips.ui.edit

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.clips.edit.onVoiceSelectionChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.syravan.android.clips.R
import net.syravan.android.clips.ServedRemoteConfig
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.edit.trimMedia.RangeSeekBarView
import net.syravan.android.clips.ui.recorder.RecorderViewModel
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/**
 * Edit and trim from the app's start: a clip recorded (or imported) on the recorder reaches the
 * editor, gets a voice through the engine stand-in, is trimmed and goes on to save & share.
 */
@RunWith(RobolectricTestRunner::class)
class EditJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: Activity

    @get:Rule
    val config = ServedRemoteConfig(
        """{"Voice_Management":{"voicesFree":[{"id":"clean","name":"Clear","enabled":true},{"id":"robot","name":"Robot","enabled":true}]}}""")

    // The editor's playhead loop never ends, so the looper runs for a while, never to the end.
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the main looper and the app's background threads run until [done] or 30 s pass. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            idle(100)
        }
    }

    private fun navController() = Navigation.findNavController(main, R.id.nav_host_fragment)

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    private fun editFragment() = (main as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as EditFragment

    /** Starts the app with two voices served by remote config, past onboarding, on the recorder. */
    private fun openRecorder() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        main = StartApp.launchApp(3)
        tap(R.id.skip_btn)
        config.awaitVoices()
        waitUntil { main.findViewById<View>(R.id.capture_button)?.isEnabled == true }
    }

    private fun recordAudio() {
        openRecorder()
        tap(R.id.capture_button)
        repeat(30) { Thread.sleep(50); idle(100) }
        tap(R.id.capture_button)
        waitUntil { navController().currentDestination?.id == R.id.nav_edit }
    }

    /**
     * Hands [file] to the recorder as the media picker's result does (the picker callback calls
     * startMediaImport; the recorder's upload button is not reachable by a tap yet).
     */
    private fun importMedia(file: File) {
        openRecorder()
        ViewModelProvider(main as FragmentActivity).get(RecorderViewModel::class.java).startMediaImport(Uri.fromFile(file))
        waitUntil { navController().currentDestination?.id == R.id.nav_edit }
    }

    /** Opens the editor's voice bar and taps the voice called [name]. */
    private fun selectVoice(name: String) {
        // The editor's loader covers it until the conversion it starts with is applied; a user taps only then.
        val edit = editFragment()
        waitUntil { edit.lastPosition != null && edit.voicesViewModel.loading.value == false }
        tap(R.id.voiceEffectsBtn)
        idle(500)
        val list = main.findViewById<RecyclerView>(R.id.horizontalRecyclerview)
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it.findViewById<TextView>(R.id.name)).text == name }
        item.performClick()
    }

    private fun ffmpeg(vararg args: String) {
        val process = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", *args).inheritIO().start()
        assertEquals(0, process.waitFor())
    }

    private fun streams(file: File): List<String> {
        val process = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
            "-of", "csv=p=0", file.path).start()
        return process.inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
    }

    @Test
    fun aRecordedAudioClipGetsTheVoiceSelectedInTheBar() {
        recordAudio()
        val edit = editFragment()
        assertEquals(ClipsMediaType.AUDIO, edit.args.editParameters.mediaType)

        selectVoice("Robot")
        waitUntil { edit.inputUri?.path?.contains("audioEffects-robot") == true }

        val converted = File(edit.inputUri!!.path!!)
        assertTrue(converted.name.endsWith(".wav") && converted.length() > 44)
        assertEquals("RIFF", String(converted.readBytes(), 0, 4))
    }

    @Test
    fun aVoiceChangeCancelledWhileWaitingForTheEditorLockLeavesTheEarlierHoldersLock() {
        recordAudio()
        val edit = editFragment()
        waitUntil { edit.lastPosition != null && edit.voicesViewModel.loading.value == false }
        // An earlier voice change holds the lock while a newer one waits for it.
        runBlocking { edit.viewMutex.lock() }
        val change = edit.lifecycleScope.launch { edit.onVoiceSelectionChanged(edit.voicesViewModel.voiceSelectionState.value!!) }
        repeat(5) { Thread.sleep(50); idle(100) }
        assertFalse(change.isCompleted)

        change.cancel()
        waitUntil { change.isCompleted }
        assertTrue(change.isCancelled && edit.viewMutex.isLocked)
        edit.viewMutex.unlock()
    }

    @Test
    fun anImportedVideoGetsTheVoiceMixedBackIntoAnMp4WithBothTracks() {
        val mp4 = File(app.cacheDir, "picked.mp4")
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=3", "-f", "lavfi", "-i",
            "sine=frequency=440:duration=3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", mp4.path)
        importMedia(mp4)
        val edit = editFragment()
        assertEquals(ClipsMediaType.VIDEO, edit.args.editParameters.mediaType)

        selectVoice("Robot")
        // The mix is the editor's input once it is written whole (a later selection may replace it).
        val mixed = { edit.inputUri?.path?.takeIf { "mix-robot" in it }?.let { streams(File(it)).toSet() } }
        waitUntil { mixed() == setOf("video", "audio") }
        assertEquals(setOf("video", "audio"), mixed())
    }

    private fun drag(bar: RangeSeekBarView, index: Int, toPercent: Float) {
        val track = bar.width - bar.paddingLeft - bar.paddingRight - bar.thumbWidth
        val x0 = bar.paddingLeft + bar.thumbs[index].pixelX + bar.thumbWidth / 2f
        val x1 = x0 + (toPercent - bar.thumbs[index].value) / 100f * track
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to x0, MotionEvent.ACTION_MOVE to x1, MotionEvent.ACTION_UP to x1)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
        }
        idle(200)
    }

    @Test
    fun aTrimAskedToBeKeptOnBackIsAppliedAndReachesSaveAndShare() {
        recordAudio()
        val length = editFragment().args.editParameters.mediaLengthMillis
        tap(R.id.trimBtn)
        idle(500)
        val bar = main.findViewById<RangeSeekBarView>(R.id.range_seek_bar_view)
        drag(bar, 0, 25f)
        drag(bar, 1, 75f)
        val start = (length * bar.thumbs[0].value / 100).toLong()
        val end = (length * bar.thumbs[1].value / 100).toLong()
        assertTrue(0 < start && end < length)

        // Back with a changed trim asks whether to keep it; keeping leaves the trimmer open.
        (main as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(200)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.dialog_trimaudio_cancel_text), dialog.findViewById<TextView>(R.id.message_tv).text)
        dialog.findViewById<View>(R.id.positive_btn).performClick()
        idle(200)
        assertTrue(bar.isShown)

        tap(R.id.applyBtn)
        idle(200)
        tap(R.id.nextBtn)
        waitUntil { navController().currentDestination?.id == R.id.nav_save_and_share }

        assertEquals(R.id.nav_save_and_share, navController().currentDestination?.id)
        val parameters = navController().currentBackStackEntry!!.arguments!!.getParcelable<SaveAndShareParameters>("parameters")!!
        assertEquals(start to end, parameters.startTime to parameters.endTime)
        assertEquals(length, parameters.durationMs)
    }
}

