/*
 * Callback contract a CameraController uses to report start, open/close state, errors, recording
 * start and finished videos; OtaliaCameraView passes itself as the camera and elapsedRealtimeNanos
 * timestamps.
 */
package app.camera.preview

abstract class CameraListener {
    abstract fun onStarted(camera: CameraController)

    abstract fun onCameraStateChanged(camera: CameraController, opened: Boolean)

    abstract fun onError(camera: CameraController, errorCode: ErrorCode, e: Throwable)

    abstract fun onVideoRecordingStarted(camera: CameraController, recordingStartTimestamp: Long)

    abstract fun onVideoTaken(camera: CameraController, result: VideoResult, startTimestamp: Long, endTimestamp: Long)

    /**
     * Of these codes, OtaliaCameraView only raises NO_PERMISSIONS_GRANTED and
     * ERROR_DURING_CAMERA_OPEN.
     */
    enum class ErrorCode {
        NO_PERMISSIONS_GRANTED,
        ERROR_DURING_INITIALIZATION,
        ERROR_DURING_CAMERA_OPEN,
        ERROR_DURING_CAMERA_CLOSE,
        ERROR_DURING_CAMERA_DESTROY,
        ERROR_DURING_EFFECT_PLAYER_OPEN,
        ERROR_DURING_EFFECT_PLAYER_CLOSE,
        ERROR_DURING_EFFECT_CHANGE
    }
}
