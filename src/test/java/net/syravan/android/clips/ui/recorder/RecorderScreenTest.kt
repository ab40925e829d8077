package net.syravan.android.clips.ui.recorder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.camera.preview.CameraController
import app.camera.preview.CameraFacing
import app.camera.preview.CameraListener
import app.camera.preview.VideoResult
import app.camera.preview.otalia.OtaliaCameraView
import app.clips.recording.RecordingSource
import app.permissions.dialog.PermissionDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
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
    private lateinit var main: Activity
    private val granted = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)

    /**
     * The camera device (CameraView opens no camera under Robolectric): opens at once, reopens on a
     * facing change as CameraView does, and writes a take made by ffmpeg into the file given.
     */
    private inner class FakeCamera : CameraController by OtaliaCameraView(app, null, 0) {
        var listener: CameraListener? = null
        var facing = CameraFacing.BACK
        var started = 0L
        override fun start(listener: CameraListener) = true.also { this.listener = listener; listener.onStarted(this) }
        override fun isReady() = listener != null
        override fun open() = true.also { listener!!.onCameraStateChanged(this, true) }
        override fun getFacingCamera() = facing
        override fun setFacingCamera(camera: CameraFacing) {
            facing = camera
            Handler(Looper.getMainLooper()).post { listener?.onCameraStateChanged(this, true) }
        }
        override fun isRecording() = started != 0L
        override fun takeVideo2(file: File) = true.also {
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-t", "1", "-f", "mp4", file.path)
            started = SystemClock.elapsedRealtimeNanos()
            listener!!.onVideoRecordingStarted(this, started)
        }
        override fun stopVideo() = true.also {
            listener!!.onVideoTaken(this, VideoResult(), started, SystemClock.elapsedRealtimeNanos())
            started = 0L
        }
    }

    /** The app's database stays open in the sandbox's static state: closed for the next test class. */
    @After
    fun closeDatabase() {
        ClipsRoomDatabase.instance?.close()
        ClipsRoomDatabase.instance = null
    }

    private fun ffmpeg(vararg args: String) =
        assertEquals(0, ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", *args).inheritIO().start().waitFor())

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper and the app's background threads run until [done] or 20 s pass. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            idle(100)
        }
    }

    private fun openRecorder(vararg permissions: String, camera: CameraController? = null): RecorderViewModel {
        shadowOf(app).grantPermissions(*permissions)
        if (camera != null) {
            val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        }
        main = StartApp.launchApp(3)
        (main as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is RecorderFragment && camera != null) f.binding!!.camera.apply { this.camera = camera; isSetup = true }
            }
        }, true)
        tap(R.id.skip_btn)
        idle(2000)
        return ViewModelProvider(main as FragmentActivity).get(RecorderViewModel::class.java)
    }

    private fun destination() = Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id

    private fun editParameters(): EditParameters {
        waitUntil { destination() == R.id.nav_edit }
        assertEquals(R.id.nav_edit, destination())
        return Navigation.findNavController(main, R.id.nav_host_fragment).currentBackStackEntry!!.arguments!!.getParcelable("parameters")!!
    }

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    private fun tabs() = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)

    @Test
    fun recordingAudioWithTheRecordButtonOpensEditWithTheWav() {
        val vm = openRecorder(*granted)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        assertEquals(ClipsMediaType.AUDIO, vm.observeMediaType().value)

        tap(R.id.capture_button)
        waitUntil { vm.screenStateLive.value == ScreenState.RECORDING }
        assertFalse(tabs().menu.findItem(R.id.nav_gallery).isEnabled)
        idle(app.resources.getInteger(R.integer.min_recording_length) + 200L)
        tap(R.id.capture_button)

        val parameters = editParameters()
        assertEquals(ClipsMediaType.AUDIO, parameters.mediaType)
        assertEquals(RecordingSource.CAMERA_MICROPHONE, parameters.sourceType)
        val wav = File(parameters.audioUri.path!!).readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals("WAVE", String(wav, 8, 4))
        assertTrue(wav.size > 44)
    }

    @Test
    fun theTabsWorkOnceTheRecorderIsReady() {
        val vm = openRecorder(*granted)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        tabs().selectedItemId = R.id.nav_gallery
        idle(1000)
        assertEquals(R.id.nav_gallery, destination())
    }

    @Test
    fun recordingVideoOpensEditWithTheCamerasTake() {
        val camera = FakeCamera()
        val vm = openRecorder(Manifest.permission.CAMERA, *granted, camera = camera)
        assertEquals(ClipsMediaType.VIDEO, vm.observeMediaType().value)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }

        tap(R.id.capture_button)
        waitUntil { vm.screenStateLive.value == ScreenState.RECORDING }
        idle(app.resources.getInteger(R.integer.min_recording_length) + 200L)
        tap(R.id.capture_button)

        val parameters = editParameters()
        assertEquals(ClipsMediaType.VIDEO, parameters.mediaType)
        val video = File(parameters.outputUri!!.path!!).readBytes()
        assertEquals("ftyp", String(video, 4, 4))
        assertEquals("RIFF", String(File(parameters.audioUri.path!!).readBytes(), 0, 4))
    }

    @Test
    fun switchingCameraAndMediaType() {
        val camera = FakeCamera()
        val vm = openRecorder(Manifest.permission.CAMERA, *granted, camera = camera)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        val before = vm.cameraFacing.value

        tap(R.id.switch_camera_icon)
        idle(500)
        assertTrue(vm.cameraFacing.value != before)
        assertEquals(vm.cameraFacing.value, camera.facing)

        tap(R.id.media_type_switch)
        idle(500)
        waitUntil { vm.screenStateLive.value == ScreenState.IDLE }
        assertEquals(ClipsMediaType.AUDIO, vm.observeMediaType().value)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.camera).visibility)
    }

    @Test
    fun importingAWavOpensEditWithItsAudio() {
        openRecorder(*granted)
        val wav = File(app.cacheDir, "picked.wav")
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", wav.path)

        tap(R.id.layout_preview)
        idle(500)
        val picker = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_GET_CONTENT }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(wav)))

        val parameters = editParameters()
        assertEquals(ClipsMediaType.AUDIO, parameters.mediaType)
        assertEquals(RecordingSource.UPLOAD, parameters.sourceType)
        assertEquals(2000L, parameters.mediaLengthMillis)
        assertEquals("RIFF", String(File(parameters.audioUri.path!!).readBytes(), 0, 4))
    }

    @Test
    fun withoutPermissionsTheRecorderShowsThePermissionDialog() {
        val vm = openRecorder()
        assertEquals(ScreenState.CHECKING_PERMISSIONS, vm.screenStateLive.value)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
