/*
 * A FrameLayout that implements CameraController by passing calls to an inner camera, which setup
 * always creates as an OtaliaCameraView. The SyravanCamera styleable attributes are read in the
 * constructor and applied to the inner camera during setup. start leads to startCamera. It runs
 * setup once, adds the inner view as a child once, and starts the inner camera with a listener
 * that reports this wrapper in place of the inner camera. Before the first start, getters return
 * false, 0 or null, and setters do nothing.
 */
package net.syravan.android.util.modules.camera

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.camera.preview.AudioStatus
import app.camera.preview.CameraBrand
import app.camera.preview.CameraController
import app.camera.preview.CameraFacing
import app.camera.preview.CameraListener
import app.camera.preview.ScaleType
import app.camera.preview.VideoResult
import app.camera.preview.otalia.OtaliaCameraView
import net.syravan.android.clips.R
import java.io.File

open class SyravanCamera(context: Context, private val attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    CameraController {
    /**
     * Always 0; it is passed to the inner camera's constructor.
     */
    private val defStyleAttr = 0
    /**
     * Set from the styleable in init and by setup. start passes it on, but setup creates the same
     * inner camera type for any value.
     */
    private var cameraImpl = CameraBrand.OTALIA
    /**
     * Reading an unassigned lateinit property throws, so every delegate checks isInitialized
     * first.
     */
    lateinit var camera: CameraController
    /**
     * Read in init and again in setup; the !! calls there depend on it staying non-null.
     */
    private var typedAttrs: TypedArray? =  context.obtainStyledAttributes(attrs, R.styleable.SyravanCamera)
    /**
     * Set true by the first startCamera, so later starts reuse the same inner camera; destroy does
     * not reset it.
     */
    var isSetup = false
    /**
     * Cleared by destroy, so the next startCamera adds the inner view again.
     */
    var isViewAdded = false

    /**
     * The attribute value is used as an ordinal into CameraBrand, so an unset attribute gives 0,
     * the first constant. A value past the last constant throws ArrayIndexOutOfBoundsException.
     */
    init {
        // Index 3 of the styleable holds the camera implementation
        cameraImpl = enumValues<CameraBrand>()[typedAttrs!!.getInt(3, 0)]
    }

    /**
     * Returns false without doing anything before the first start. Otherwise it returns the inner
     * camera's result and removes the child views whatever that result is.
     */
    override fun destroy(): Boolean {
        if (!::camera.isInitialized) {
            return false
        }
        val destroy = camera.destroy()
        synchronized(isViewAdded) {
            if (isViewAdded) {
                removeAllViews();
                isViewAdded = false;
            }
        }
        return destroy
    }

    override fun isReady(): Boolean {
        if (::camera.isInitialized) {
            return camera.isReady()
        }
        return false
    }

    override fun open(): Boolean {
        if (::camera.isInitialized) {
            return camera.open()
        }
        return false
    }

    override fun close(): Boolean {
        if (::camera.isInitialized) {
            return camera.close()
        }
        return false
    }

    /**
     * Like the other delegates, this returns false while no inner camera exists.
     */
    override fun takeVideo2(file: File): Boolean {
        if (::camera.isInitialized) {
            return camera.takeVideo2(file)
        }
        return false
    }

    override fun stopVideo(): Boolean {
        if (::camera.isInitialized) {
            return camera.stopVideo()
        }
        return false
    }

    override fun isRecording(): Boolean {
        if (::camera.isInitialized) {
            return camera.isRecording()
        }
        return false
    }

    /**
     * Uses cameraImpl, which holds the attribute value until setup replaces it.
     */
    override fun start(listener: CameraListener): Boolean {
        return startCamera(cameraImpl, listener)
    }

    override fun setAudioStatus(microphoneOn: AudioStatus) {
        if (::camera.isInitialized) {
            camera.setAudioStatus(microphoneOn)
        }
    }

    override fun getAudioStatus(): AudioStatus? {
        if (::camera.isInitialized) {
            return camera.getAudioStatus()
        }
        return null
    }

    /**
     * This checks readiness rather than whether the camera exists, so a created camera that is not
     * ready also gives NON_INITIALIZED.
     */
    override fun getCameraTag(): String {
        if (isReady()) {
            return camera.getCameraTag()
        }
        return "NON_INITIALIZED"
    }

    override fun setFacingCamera(facingCamera: CameraFacing) {
        if (::camera.isInitialized) {
            camera.setFacingCamera(facingCamera)
        }
    }

    override fun getFacingCamera(): CameraFacing? {
        if (::camera.isInitialized) {
           return camera.getFacingCamera()
        }
        return null
    }

    override fun setRecordingAudioBitrate(recordingAudioBitrate: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingAudioBitrate(recordingAudioBitrate)
        }
    }

    /**
     * Every numeric getter returns 0 before the inner camera exists.
     */
    override fun getRecordingAudioBitrate(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingAudioBitrate()
        }
        return 0
    }

    override fun setRecordingAudioSampleRate(recordingAudioSampleRate: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingAudioSampleRate(recordingAudioSampleRate)
        }
    }

    override fun getRecordingAudioSampleRate(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingAudioSampleRate()
        }
        return 0
    }

    override fun setRecordingHeight(recordingHeight: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingHeight(recordingHeight)
        }
    }

    override fun getRecordingHeight(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingHeight()
        }
        return 0
    }

    override fun setRecordingVideoBitrate(recordingVideoBitrate: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingVideoBitrate(recordingVideoBitrate)
        }
    }

    override fun getRecordingVideoBitrate(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingVideoBitrate()
        }
        return 0
    }

    override fun setRecordingVideoFPS(recordingVideoFPS: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingVideoFPS(recordingVideoFPS)
        }
    }

    override fun getRecordingVideoFPS(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingVideoFPS()
        }
        return 0
    }

    override fun setRecordingWidth(recordingWidth: Int) {
        if (::camera.isInitialized) {
            camera.setRecordingWidth(recordingWidth)
        }
    }

    override fun getRecordingWidth(): Int {
        if (::camera.isInitialized) {
            return camera.getRecordingWidth()
        }
        return 0
    }

    override fun setScaleType(scaleType: ScaleType) {
        if (::camera.isInitialized) {
            camera.setScaleType(scaleType)
        }
    }

    override fun getScaleType(): ScaleType? {
        if (::camera.isInitialized) {
            return camera.getScaleType()
        }
        return null
    }

    override fun getView(): View? {
        if (::camera.isInitialized) {
            return camera.getView()
        }
        return null
    }

    /**
     * Setup must come before addView, because camera.getView() needs camera to be assigned.
     */
    fun startCamera(impl: CameraBrand, listener: CameraListener?): Boolean {
        synchronized(isSetup) {
            if (!isSetup) {
                setup(impl)
            }
            isSetup = true
        }

        synchronized(isViewAdded) {
            if (!isViewAdded) {
                isViewAdded = true
                // The inner camera's view becomes a child of this layout.
                addView(camera.getView());
            }
        }

        // The result is the inner camera's start result. Each callback passes this wrapper to the
        // caller's listener, and events are dropped when the listener is null.
        return camera.start(object : CameraListener() {
            override fun onStarted(camera: CameraController) {
                listener?.onStarted(this@SyravanCamera)
            }

            override fun onCameraStateChanged(
                camera: CameraController,
                isReady: Boolean
            ) {
                listener?.onCameraStateChanged(this@SyravanCamera, isReady)
            }

            override fun onError(
                camera: CameraController,
                error: CameraListener.ErrorCode,
                e: Throwable
            ) {
                listener?.onError(this@SyravanCamera, error, e)
            }

            override fun onVideoRecordingStarted(
                camera: CameraController,
                maxVideoDuration: Long
            ) {
                listener?.onVideoRecordingStarted(this@SyravanCamera, maxVideoDuration)
            }

            override fun onVideoTaken(
                camera: CameraController,
                result: VideoResult,
                freezeImage: Long,
                recordedStartDate: Long
            ) {
                listener?.onVideoTaken(
                    this@SyravanCamera,
                    result,
                    freezeImage,
                    recordedStartDate
                )
            }
        })
    }

    /**
     * Each call builds a new inner camera, replacing any earlier one.
     */
    fun setup(requestedImpl: CameraBrand) {
        camera =  OtaliaCameraView(context, attrs, defStyleAttr)
        cameraImpl = requestedImpl

        // Numbers are indices into the SyravanCamera styleable
        setRecordingWidth(typedAttrs!!.getInt(10, resources.getInteger(R.integer.video_recording_resolution_w)))
        // These setters go through the isInitialized checks above, which pass now that camera is
        // assigned; each one falls back to an integer resource when its attribute is missing.
        setRecordingHeight(typedAttrs!!.getInt(7, resources.getInteger(R.integer.video_recording_resolution_h)))
        setRecordingVideoBitrate(typedAttrs!!.getInt(8, resources.getInteger(R.integer.video_recording_bitrate)))
        setRecordingVideoFPS(typedAttrs!!.getInt(9, resources.getInteger(R.integer.video_recording_fps)))
        setRecordingAudioBitrate(typedAttrs!!.getInt(5, resources.getInteger(R.integer.audio_recording_bitrate)))
        setRecordingAudioSampleRate(typedAttrs!!.getInt(6, resources.getInteger(R.integer.audio_recording_sample_rate)))

        // The default of -1 matches neither branch, so without the attribute the inner camera
        // keeps its own facing; 1 selects BACK.
        when (typedAttrs!!.getInt(2, -1)) {
            0 -> setFacingCamera(CameraFacing.FRONT)
            1 -> setFacingCamera(CameraFacing.BACK)
        }

        // Same pattern: an unset attribute gives -1 and leaves the inner camera's audio status
        // unchanged.
        when (typedAttrs!!.getInt(1, -1)) {
            0 -> setAudioStatus(AudioStatus.OFF)
            1 -> setAudioStatus(AudioStatus.ON)
        }

        // An unset attribute gives the default 1, which selects CENTER_INSIDE; values other than 0
        // or 1 leave the scale type unchanged.
        when (typedAttrs!!.getInt(4, 1)) {
            0 -> setScaleType(ScaleType.CENTER_CROP)
            1 -> setScaleType(ScaleType.CENTER_INSIDE)
        }

        // Gravity defaults to CENTER. It is applied only if the camera is a FrameLayout; default
        // FrameLayout LayoutParams are given to it when it has none, otherwise it is skipped.
        val gravity = typedAttrs!!.getInt(0, Gravity.CENTER)
        (camera as? FrameLayout)?.let {
            // Through inheritance, LayoutParams here is FrameLayout.LayoutParams, which has the
            // gravity field set on the next line.
            if (it.layoutParams == null) it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            (it.layoutParams as? LayoutParams)?.gravity = gravity
        }
    }

    open fun setReady(isReady: Boolean) {

    }
}
