/*
 * Each test grants permissions (adding a camera for video), launches the app past onboarding and
 * drives the recorder through its buttons. Progress is read from the activity's RecorderViewModel
 * and the navigation controller. Recordings end on the edit screen, whose EditParameters
 * back-stack argument points at files that are checked by their headers. Waits mix real sleeps,
 * which let background threads progress, with simulated main-looper time, which runs posted and
 * delayed work. The import test's input file is written by an external ffmpeg.
 */
package net.syravan.android.clips.ui.recorder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.camera.preview.CameraFacing
import app.clips.recording.RecordingSource
import app.permissions.dialog.PermissionDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import net.syravan.android.clips.R
import net.syravan.android.clips.StartApp
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.modules.room.ClipsRoomDatabase
import net.syravan.android.clips.ui.edit.EditParameters
import net.syravan.android.clips.ui.recorder.RecorderViewModel.ScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The recorder screen's jobs from the app's start (launcher intent, onboarding skipped), through
 * its own buttons, the engine stand-in and ffmpeg, up to the edit screen's parameters.
 */
@RunWith(RobolectricTestRunner::class)
class RecorderScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * main is set by openRecorder, so every test calls it before touching any view.
     */
    private lateinit var main: Activity
    /**
     * Audio permissions only; the video tests add CAMERA on top of these.
     */
    private val granted = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)

    /** The app's database stays open in the sandbox's static state: closed for the next test class. */
    @After
    fun closeDatabase() {
        ClipsRoomDatabase.instance?.close()
        ClipsRoomDatabase.instance = null
    }

    /**
     * Overwrites any earlier output and fails the test on a non-zero exit code.
     */
    private fun ffmpeg(vararg args: String) =
        assertEquals(0, ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", *args).inheritIO().start().waitFor())

    /**
     * Advances the main looper's clock by the given time and runs everything posted up to then.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper and the app's background threads run until [done] or 20 s pass. */
    private fun waitUntil(done: () -> Boolean) {
        // Each round is 50 ms of real time and 100 ms of looper time. On timeout the helper just
        // returns, so the caller's next assertion reports the failure.
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            idle(100)
        }
    }

    /** With [camera], the host lists a camera device (the stand-in behind CameraView). */
    private fun openRecorder(vararg permissions: String, camera: Boolean = false): RecorderViewModel {
        // The permissions are granted before launch, so they are in place from the recorder's
        // first check.
        shadowOf(app).grantPermissions(*permissions)
        if (camera) {
            val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Registers camera id "0" with default characteristics in the shadow CameraManager.
            shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        }
        main = StartApp.launchApp(3)
        tap(R.id.skip_btn)
        // Two seconds of looper time after skipping onboarding let the recorder screen come up.
        idle(2000)
        // Fetched from the activity's ViewModelProvider, so this is the activity-scoped
        // RecorderViewModel.
        return ViewModelProvider(main as FragmentActivity).get(RecorderViewModel::class.java)
    }

    private fun destination() = Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id

    private fun editParameters(): EditParameters {
        waitUntil { destination() == R.id.nav_edit }
        // waitUntil never fails by itself; this assertion turns a timeout into a test failure.
        assertEquals(R.id.nav_edit, destination())
        // The edit screen's "parameters" argument is read from the current back-stack entry.
        return Navigation.findNavController(main, R.id.nav_host_fragment).currentBackStackEntry!!.arguments!!.getParcelable("parameters")!!
    }

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    private fun tabs() = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)

    @Test
    fun recordingAudioWithTheRecordButtonOpensEditWithTheWav() {
        val vm = openRecorder(*granted)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        // Without camera permission, the recorder starts in audio mode.
        assertEquals(ClipsMediaType.AUDIO, vm.observeMediaType().value)

        tap(R.id.capture_button)
        waitUntil { vm.screenStateLive.value == ScreenState.RECORDING }
        // While recording, the gallery tab is disabled.
        assertFalse(tabs().menu.findItem(R.id.nav_gallery).isEnabled)
        // The second tap comes only after min_recording_length plus 200 ms of looper time.
        idle(app.resources.getInteger(R.integer.min_recording_length) + 200L)
        tap(R.id.capture_button)

        val parameters = editParameters()
        assertEquals(ClipsMediaType.AUDIO, parameters.mediaType)
        assertEquals(RecordingSource.CAMERA_MICROPHONE, parameters.sourceType)
        val wav = File(parameters.audioUri.path!!).readBytes()
        // A WAV file starts with "RIFF" and has "WAVE" at byte 8. A size above the 44-byte
        // canonical header means samples were written.
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals("WAVE", String(wav, 8, 4))
        assertTrue(wav.size > 44)
    }

    @Test
    fun theTabsWorkOnceTheRecorderIsReady() {
        val vm = openRecorder(*granted)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        // Setting selectedItemId goes through the bar's selection listener, as a tap would.
        tabs().selectedItemId = R.id.nav_gallery
        idle(1000)
        assertEquals(R.id.nav_gallery, destination())
    }

    /** The CameraView inside the recorder's SyravanCamera and its OtaliaCameraView. */
    private fun cameraView() = ((main.findViewById<ViewGroup>(R.id.camera).getChildAt(0)) as ViewGroup).getChildAt(0) as CameraView

    @Test
    fun recordingVideoOpensEditWithTheCamerasTake() {
        // With camera permission and a camera device present, the recorder starts in video mode.
        val vm = openRecorder(Manifest.permission.CAMERA, *granted, camera = true)
        assertEquals(ClipsMediaType.VIDEO, vm.observeMediaType().value)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }

        tap(R.id.capture_button)
        waitUntil { vm.screenStateLive.value == ScreenState.RECORDING }
        idle(app.resources.getInteger(R.integer.min_recording_length) + 200L)
        tap(R.id.capture_button)

        val parameters = editParameters()
        assertEquals(ClipsMediaType.VIDEO, parameters.mediaType)
        val video = File(parameters.outputUri!!.path!!).readBytes()
        // An MP4 file has its "ftyp" box type at bytes 4 to 7.
        assertEquals("ftyp", String(video, 4, 4))
        // The audio is also handed over as a separate WAV file.
        assertEquals("RIFF", String(File(parameters.audioUri.path!!).readBytes(), 0, 4))
    }

    @Test
    fun switchingCameraAndMediaType() {
        val vm = openRecorder(Manifest.permission.CAMERA, *granted, camera = true)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        // Whatever facing the recorder chose at start; the test only checks that the switch
        // changes it.
        val before = vm.cameraFacing.value

        tap(R.id.switch_camera_icon)
        idle(500)
        assertTrue(vm.cameraFacing.value != before)
        // The CameraView's facing follows the view model's CameraFacing.
        assertEquals(if (vm.cameraFacing.value == CameraFacing.FRONT) Facing.FRONT else Facing.BACK, cameraView().facing)

        tap(R.id.media_type_switch)
        idle(500)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        assertEquals(ClipsMediaType.AUDIO, vm.observeMediaType().value)
        // In audio mode the camera view is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.camera).visibility)
    }

    @Test
    fun importingAWavOpensEditWithItsAudio() {
        openRecorder(*granted)
        val wav = File(app.cacheDir, "picked.wav")
        // A 2 s tone at 440 Hz, so the expected media length below is 2000 ms.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", wav.path)

        tap(R.id.layout_preview)
        idle(500)
        // Activities started along the way are skipped until the GET_CONTENT picker turns up.
        val picker = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // The picker's answer is the file URI of the generated WAV.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(wav)))

        val parameters = editParameters()
        assertEquals(ClipsMediaType.AUDIO, parameters.mediaType)
        // Imported media is marked UPLOAD rather than a microphone source.
        assertEquals(RecordingSource.UPLOAD, parameters.sourceType)
        assertEquals(2000L, parameters.mediaLengthMillis)
        assertEquals("RIFF", String(File(parameters.audioUri.path!!).readBytes(), 0, 4))
    }

    @Test
    fun withoutPermissionsTheRecorderShowsThePermissionDialog() {
        val vm = openRecorder()
        // With no permissions granted, the screen stays in CHECKING_PERMISSIONS and shows
        // PermissionDialog.
        assertEquals(ScreenState.CHECKING_PERMISSIONS, vm.screenStateLive.value)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
