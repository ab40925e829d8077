/*
 * Answers camera-capability queries through the system CameraManager, fetched fresh on each call
 * with no state kept: hasCamera checks whether any camera id exists, and hasFrontCamera inspects
 * every id's lens-facing value. Both return false when reading the camera list throws
 * CameraAccessException.
 */
package app.clips.camera

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.media.core.common.logging.logger.LoggerHolder

/// [CameraProbe] backed by the platform camera2 API.
class CameraDetector(private val application: Application) : CameraProbe {

    override fun hasCamera(): Boolean {
        var isSuccessful = false
        try {
            val manager = application.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
            isSuccessful = manager!!.cameraIdList.isNotEmpty()
        } catch (exception: CameraAccessException) {
            // Camera list unavailable: report no camera.
        }
        return isSuccessful
    }

    override fun hasFrontCamera(): Boolean {
        return try {
            val camManager = application.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Counts front lenses; with one back and one front camera the loop ends at 1, so the
            // result is true.
            var cameraLensFacing = 0
            val cameraIds = camManager.cameraIdList
            for (i in cameraIds.indices) {
                val cOrientation = camManager.getCameraCharacteristics(cameraIds[i])
                    .get(CameraCharacteristics.LENS_FACING)

                // A camera whose LENS_FACING is null counts as not front-facing.
                if (cOrientation?.let {
                        it == CameraCharacteristics.LENS_FACING_FRONT
                    } == true) {
                    cameraLensFacing++
                }
            }
            if (cameraLensFacing > 0) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any failure, including a characteristics lookup, is logged and reported as no front
            // camera.
            LoggerHolder.logger?.logError("ClipsCameraManager", "hasCameraFacing() -> Exception = $e")
            false
        }
    }
}
