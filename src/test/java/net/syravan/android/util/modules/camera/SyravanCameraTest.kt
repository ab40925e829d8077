package net.syravan.android.util.modules.camera

import android.app.Application
import app.camera.preview.CameraController
import app.camera.preview.CameraFacing
import app.camera.preview.CameraListener
import app.camera.preview.VideoResult
import app.camera.preview.otalia.OtaliaCameraView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyravanCameraTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The result CameraView hands to its listener when a take is written to [file]. */
    private fun cameraViewResult(file: File): com.otaliastudios.cameraview.VideoResult {
        val stubClass = Class.forName("com.otaliastudios.cameraview.VideoResult\$Stub")
        val stub = stubClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        stubClass.getDeclaredField("file").apply { isAccessible = true }.set(stub, file)
        return com.otaliastudios.cameraview.VideoResult::class.java.getDeclaredConstructor(stubClass)
            .apply { isAccessible = true }.newInstance(stub)
    }

    @Test
    fun aVideoTakeIsReportedThroughTheCameraCallbacks() {
        val calls = mutableListOf<Any>()
        val camera = SyravanCamera(app, null)
        camera.start(object : CameraListener() {
            override fun onStarted(camera: CameraController) { calls += "started" }
            override fun onCameraStateChanged(camera: CameraController, opened: Boolean) {}
            override fun onError(camera: CameraController, errorCode: ErrorCode, e: Throwable) { calls += errorCode }
            override fun onVideoRecordingStarted(camera: CameraController, recordingStartTimestamp: Long) {
                calls += "recording"
            }
            override fun onVideoTaken(camera: CameraController, result: VideoResult, startTimestamp: Long, endTimestamp: Long) {
                assertTrue(endTimestamp >= startTimestamp)
                calls += "taken"
            }
        })
        assertTrue(camera.isReady())
        assertEquals(720, camera.getRecordingWidth())

        val inner = camera.camera as OtaliaCameraView
        assertTrue(camera.takeVideo2(File(app.cacheDir, "recVideo.mp4")))
        inner.cameraCallbacks.onVideoRecordingStart()
        assertTrue(camera.stopVideo())
        inner.cameraCallbacks.onVideoTaken(cameraViewResult(File(app.cacheDir, "recVideo.mp4")))

        assertEquals(listOf<Any>("started", "recording", "taken"), calls)
    }

    @Test
    fun switchingTheCameraChangesItsFacing() {
        val camera = SyravanCamera(app, null)
        camera.start(object : CameraListener() {
            override fun onStarted(camera: CameraController) {}
            override fun onCameraStateChanged(camera: CameraController, opened: Boolean) {}
            override fun onError(camera: CameraController, errorCode: ErrorCode, e: Throwable) {}
            override fun onVideoRecordingStarted(camera: CameraController, recordingStartTimestamp: Long) {}
            override fun onVideoTaken(camera: CameraController, result: VideoResult, startTimestamp: Long, endTimestamp: Long) {}
        })

        camera.setFacingCamera(CameraFacing.FRONT)
        assertEquals(CameraFacing.FRONT, camera.getFacingCamera())
        camera.setFacingCamera(CameraFacing.BACK)
        assertEquals(CameraFacing.BACK, camera.getFacingCamera())
    }
}
