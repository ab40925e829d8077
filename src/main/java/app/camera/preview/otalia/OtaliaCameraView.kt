/*
 * Wraps a third-party CameraView inside a FrameLayout to provide CameraController for video
 * capture. start() must run first: it destroys any earlier view, creates and configures a fresh
 * CameraView, registers cameraCallbacks and then reports onStarted; until then most operations do
 * nothing on a null cameraView. Recording settings live in fields: width and height reach the view
 * at once through applySizeSelectors, while bitrates and frame rate are read only when start()
 * runs. Library events flow through cameraCallbacks into the caller's CameraListener, and
 * recordingStartTime links the recording-start event to the video-taken event.
 */
package app.camera.preview.otalia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.camera.preview.AudioStatus
import app.camera.preview.CameraController
import app.camera.preview.CameraFacing
import app.camera.preview.CameraListener
import app.camera.preview.ScaleType
import app.camera.preview.VideoResult
import app.media.core.common.logging.logger.LoggerHolder
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.Preview
import com.otaliastudios.cameraview.controls.VideoCodec
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import java.io.File

/**
 * Acts as both the Android view returned by getView() and the controller, so callers place this
 * object directly into their layout.
 */
class OtaliaCameraView : FrameLayout, CameraController {

    /**
     * Set by start(); callbacks use ?. so events arriving with no listener are dropped.
     */
    private var listener: CameraListener? = null
    /**
     * Null before start() and after destroy(); open, close, recording and the audio, facing and
     * scale setters do nothing while it is null.
     */
    private var cameraView: CameraView? = null
    /**
     * onVideoTaken reads this with !!, so a recording-start event must have set it first.
     */
    private var recordingStartTime: Long? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Minimum capture size in pixels, portrait 720x1280 by default, which matches the 9:16 ratio
     * used in applySizeSelectors.
     */
    private var _recordingWidth: Int = 720
    private var _recordingHeight: Int = 1280
    /**
     * 6144 * 1000 = 6,144,000 bits per second; the bitrate and FPS fields are read only when
     * start() configures a new CameraView.
     */
    private var _recordingVideoBitrate: Int =  6144 * 1000//6M 比特率
    private var _recordingAudioBitrate:Int = 128 * 1000
    private var _recordingAudioSampleRate: Int = 44100
    private var _recordingVideoFPS: Int = 30

    /**
     * Width and height changes take effect immediately through applySizeSelectors, unlike the
     * bitrate and FPS setters.
     */
    override fun setRecordingWidth(width: Int) {
        _recordingWidth = width
        applySizeSelectors()
    }

    override fun getRecordingWidth(): Int {
        return _recordingWidth
    }

    override fun setRecordingHeight(height: Int) {
        _recordingHeight = height
        applySizeSelectors()
    }

    override fun getRecordingHeight(): Int {
        return  _recordingHeight
    }

    /**
     * Only stored; an existing CameraView keeps the bitrate it got in start() until start() runs
     * again.
     */
    override fun setRecordingVideoBitrate(bitRate: Int) {
        _recordingVideoBitrate = bitRate
    }

    override fun getRecordingVideoBitrate(): Int {
        return _recordingVideoBitrate
    }

    override fun setRecordingAudioBitrate(bitRate: Int) {
        _recordingAudioBitrate = bitRate
    }

    override fun getRecordingAudioBitrate(): Int {
        return _recordingAudioBitrate
    }

    override fun setRecordingAudioSampleRate(sampleRate: Int) {
        _recordingAudioSampleRate = sampleRate
    }

    override fun getRecordingAudioSampleRate(): Int {
        return _recordingAudioSampleRate
    }

    override fun setRecordingVideoFPS(fps: Int) {
        _recordingVideoFPS = fps
    }

    override fun getRecordingVideoFPS(): Int {
        return _recordingVideoFPS
    }

    /**
     * Set true at the end of start() and false by a destroy() that found a view; isReady() reports
     * it.
     */
    private var ready = false

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Destroy the [CameraController].
     */
    override fun destroy(): Boolean {
        // With no view this returns false and leaves ready untouched, so start() can call it
        // unconditionally to reset a previous session.
        cameraView?.let {
            it.destroy()
            cameraView = null
            setReady(false)
            // Detaches the old CameraView so the next start() adds a fresh one in its place.
            removeAllViews()
            return true
        }
        return false
    }

    /**
     * Whether the CameraController has been initialized or not.
     */
    override fun isReady(): Boolean{
        return ready
    }

    /**
     * The return value only says a view existed; whether the camera actually opened or failed
     * arrives through onCameraOpened or onCameraError.
     */
    override fun open(): Boolean {
        cameraView?.let {
            it.open()
            return true
        }
        return false
    }

    override fun close(): Boolean {
        cameraView?.let {
            it.close()
            return true
        }
        return false
    }

    /**
     * Returns true even when cameraView is null; recording progress is reported via
     * onVideoRecordingStart and onVideoTaken.
     */
    override fun takeVideo2(file: File): Boolean {
        (cameraView)?.takeVideo(file)
        return true
    }

    override fun stopVideo(): Boolean {
        (cameraView)?.stopVideo()
        return true
    }

    /**
     * Reports false when no view exists.
     */
    override fun isRecording(): Boolean {
        return cameraView?.isTakingVideo ?: false
    }

    /**
     * Adapter from the library's listener to this module's CameraListener, always passing this
     * wrapper as the camera argument.
     */
    val cameraCallbacks = object : com.otaliastudios.cameraview.CameraListener() {
        override fun onCameraOpened(options: CameraOptions) {
            listener?.onCameraStateChanged(this@OtaliaCameraView, true)
        }

        override fun onCameraClosed() {
            listener?.onCameraStateChanged(this@OtaliaCameraView, false)
        }

        override fun onCameraError(exception: CameraException) {
            val message = "onCameraError(exception = $exception)"
            LoggerHolder.logger?.warning("OtaliaCamera", message)
            // Every camera error is classified only by the CAMERA permission: granted means
            // ERROR_DURING_CAMERA_OPEN, otherwise NO_PERMISSIONS_GRANTED, whatever the exception
            // says.
            val permissions = arrayOf(Manifest.permission.CAMERA)
            val granted = permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if(granted){
                listener?.onError(this@OtaliaCameraView, CameraListener.ErrorCode.ERROR_DURING_CAMERA_OPEN, exception)
            } else {
                listener?.onError(this@OtaliaCameraView, CameraListener.ErrorCode.NO_PERMISSIONS_GRANTED, exception)
            }
        }

        override fun onVideoTaken(result: com.otaliastudios.cameraview.VideoResult) {
            // Same clock as recordingStartTime, so endTimestamp minus the start value is the
            // recording length in nanoseconds.
            val endTimestamp = SystemClock.elapsedRealtimeNanos()
            val message = "onVideoTaken(result = $result)"
            LoggerHolder.logger?.warning("OtaliaCamera", message)
            listener?.let {
                // The VideoResult passed on carries nothing from the library result; the file is
                // only read, not forwarded.
                val videoResult = VideoResult()
                // Throws when the video was not recorded into a file
                result.file
                it.onVideoTaken(this@OtaliaCameraView, videoResult, recordingStartTime!!, endTimestamp)
            }
        }

        override fun onVideoRecordingStart() {
            // Stored before notifying so onVideoTaken can later pass the same start value.
            recordingStartTime = SystemClock.elapsedRealtimeNanos()
            listener?.onVideoRecordingStarted(this@OtaliaCameraView, recordingStartTime!!)
        }
    }

    /**
     * Calling destroy() first lets start() be repeated: the previous CameraView is torn down and
     * replaced by a new one.
     */
    override fun start(listener: CameraListener): Boolean {
        destroy()
        cameraView = CameraView(context, null)
        addView(cameraView)
        this.listener = listener
        cameraView?.let {
            it.setPreview(Preview.SURFACE)
            it.setEngine(Engine.CAMERA2)
            it.setMode(Mode.VIDEO)
            // Audio starts off regardless of any earlier setAudioStatus call, since that setter
            // acted on the old or null view.
            it.setAudio(Audio.OFF)
            it.setFlash(Flash.OFF)
            it.setVideoCodec(VideoCodec.H_264)
            it.setWhiteBalance(WhiteBalance.AUTO)
            it.setUseDeviceOrientation(false)
            it.setPlaySounds(false)
            it.setAudioBitRate(getRecordingAudioBitrate())
            it.setVideoBitRate(getRecordingVideoBitrate())
            // The FPS field becomes the preview frame rate, e.g. 30 becomes 30.0f.
            it.setPreviewFrameRate(getRecordingVideoFPS().toFloat())
            it.mapGesture(Gesture.PINCH, GestureAction.ZOOM)
            it.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS)
            // With this off the view does not prompt for permissions; an error without the CAMERA
            // grant is reported as NO_PERMISSIONS_GRANTED.
            it.setRequestPermissions(false)
            it.addCameraListener(cameraCallbacks)
            // Runs once the view exists so stored width and height reach it; setter calls made
            // earlier ran against a null view.
            applySizeSelectors()
        }

        // onStarted only means the view is configured; opening is a separate open() call reported
        // via onCameraStateChanged.
        setReady(true)
        this.listener?.onStarted(this@OtaliaCameraView)
        return true
    }

    /**
     * Obtain the related [View] for this class.
     */
    override fun getView(): View {
        return this@OtaliaCameraView
    }

    /**
     * Without a view getAudio yields null, which is not Audio.OFF, so this reports ON.
     */
    override fun getAudioStatus(): AudioStatus {
        return if (cameraView?.getAudio() == Audio.OFF) AudioStatus.OFF else AudioStatus.ON
    }

    override fun setAudioStatus(audioStatus: AudioStatus) {
        cameraView?.setAudio(if (audioStatus == AudioStatus.OFF) Audio.OFF else Audio.ON)
    }

    /**
     * Likewise, no view maps to BACK.
     */
    override fun getFacingCamera(): CameraFacing {
        return if (cameraView?.getFacing() == Facing.FRONT) CameraFacing.FRONT else CameraFacing.BACK
    }

    override fun setFacingCamera(camera: CameraFacing) {
        cameraView?.setFacing(if (camera == CameraFacing.FRONT) Facing.FRONT else Facing.BACK)
    }

    override fun getCameraTag(): String {
        return "OtaliaCamera"
    }

    override fun getScaleType(): ScaleType {
        return _scaleType
    }

    private var _scaleType: ScaleType = ScaleType.CENTER_INSIDE
    /**
     * The type is stored even when cameraView is null, but layout params only reach a view that
     * exists now; start() does not reapply them.
     */
    override fun setScaleType(type: ScaleType) {
        when(type){
            // CENTER_CROP makes the view fill the parent; CENTER_INSIDE lets it size itself with
            // WRAP_CONTENT.
            ScaleType.CENTER_CROP -> cameraView?.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            ScaleType.CENTER_INSIDE -> cameraView?.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        _scaleType = type
    }

    /**
     * Builds a fallback chain: a size at least width x height and exactly 9:16, else any exact
     * 9:16 size, else the biggest size. With the 720x1280 defaults a 1080x1920 size passes the
     * first test; if the largest 9:16 size is 540x960, the first selector yields nothing and the
     * ratio alone picks it.
     */
    fun applySizeSelectors() {
        val widthSelector = SizeSelectors.minWidth(getRecordingWidth())
        val heightSelector = SizeSelectors.minHeight(getRecordingHeight())
        val dimensions = SizeSelectors.and(widthSelector, heightSelector) //两个都满足

        val ratio = AspectRatio.of(9, 16)
        // Tolerance 0f accepts only sizes whose ratio equals 9:16 exactly.
        val ratioSelector = SizeSelectors.aspectRatio(ratio, 0f)
        val pictureSize = SizeSelectors.and(ratioSelector, dimensions)
        // Falls back to the ratio alone, then to the biggest size
        val fallback = SizeSelectors.or(pictureSize, ratioSelector, SizeSelectors.biggest())

        // One chain drives both picture and video size; with a null view nothing is set, and
        // start() calls this again once the view exists.
        cameraView?.setPictureSize(fallback)
        cameraView?.setVideoSize(fallback)
    }
}
