package app.camera.preview

import android.view.View
import java.io.File

/**
 * A unified camera preview and camera effect control interface.
 */
interface CameraController {

    /**
     * Destroy the [CameraController].
     */
    fun destroy(): Boolean

    /**
     * Whether the CameraController has been initialized or not.
     */
    fun isReady(): Boolean

    /**
     * In OtaliaCameraView, open and close return false before start or after destroy.
     */
    fun open(): Boolean
    fun close(): Boolean
    fun takeVideo2(file: File): Boolean
    fun stopVideo(): Boolean

    fun isRecording():Boolean

    /**
     * Width and height are minimums for size selection; bitrates are in bits per second.
     */
    fun getRecordingWidth(): Int
    fun setRecordingWidth(width: Int)
    fun getRecordingHeight(): Int
    fun setRecordingHeight(height: Int)
    /**
     * OtaliaCameraView reads both bitrates and the FPS only in start, so set them beforehand.
     */
    fun getRecordingVideoBitrate(): Int
    fun setRecordingVideoBitrate(bitRate: Int)
    fun getRecordingAudioBitrate(): Int
    fun setRecordingAudioBitrate(bitRate: Int)
    fun getRecordingAudioSampleRate(): Int
    fun setRecordingAudioSampleRate(sampleRate: Int)
    fun getRecordingVideoFPS(): Int
    fun setRecordingVideoFPS(fps: Int)

    fun getScaleType(): ScaleType?
    fun setScaleType(type: ScaleType)
    fun getAudioStatus(): AudioStatus?
    fun setAudioStatus(audioStatus: AudioStatus)
    fun getFacingCamera(): CameraFacing?
    fun setFacingCamera(camera: CameraFacing)


    /**
     * Start the [CameraController].
     */
    fun start(listener: CameraListener): Boolean

    /**
     * Obtain the related [View] for this class.
     */
    fun getView(): View?

    /**
     * 定义相机logger 的TAB
     */
    fun getCameraTag(): String

}
