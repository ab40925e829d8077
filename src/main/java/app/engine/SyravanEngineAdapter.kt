/*
 * Implements SyravanEngine by forwarding each call, with its arguments unchanged, to the SDK
 * method of matching purpose. Properties are computed getters and setters, so every read asks the
 * SDK afresh. Listener-taking methods return at once, and their results arrive later through the
 * listener the SDK receives. Several parameters are named differently from the interface, which
 * matters only for named-argument calls.
 */
package app.engine

import android.app.Application
import android.content.Context
import android.net.Uri
import java.io.IOException
import net.syravan.android.voicemodsdk.SyravanSDK

/**
 * Holds no state: every method delegates straight to static SyravanSDK calls, so all instances
 * drive the same engine.
 */
class SyravanEngineAdapter : SyravanEngine {

    /**
     * No backing field exists, so a read returns whatever the SDK currently reports, not a value
     * held by this instance.
     */
    override var audioApi: Int
        get() = SyravanSDK.getAudioAPI()
        set(audioApi) = SyravanSDK.setAudioAPI(audioApi)

    override val engineState: SyravanSDK.EngineState?
        get() = SyravanSDK.getEngineState()

    override fun setVoicesQuality(level: Int) {
        SyravanSDK.setVoicesQuality(level)
    }

    override val presetsNames: Array<String>
        get() = SyravanSDK.getPresetsNames()

    override fun clearRecording() {
        SyravanSDK.clearRecording()
    }

    override fun cancelConversion() {
        // The SDK call cancels an audio or video conversion, the counterpart of convertFile below.
        SyravanSDK.cancelAudioOrVideoFileConversion()
    }

    /**
     * Parameter names differ from the interface; named arguments through a SyravanEngine
     * reference must use the interface names, such as context.
     */
    override fun start(application: Application, key: String) {
        SyravanSDK.start(application, key)
    }

    override fun startEngine(completionListener: SyravanSDK.CompletionListener) {
        SyravanSDK.startEngine(completionListener)
    }

    override fun stopEngine(completionListener: SyravanSDK.CompletionListener) {
        SyravanSDK.stopEngine(completionListener)
    }

    /**
     * Parameter is named voice here but voiceId in the interface; the string reaches the SDK
     * untouched.
     */
    override fun loadVoice(voice: String, completionListener: SyravanSDK.CompletionListener) {
        SyravanSDK.loadVoice(voice, completionListener)
    }

    override fun startRecording(completionListener: SyravanSDK.CompletionListener) {
        SyravanSDK.startRecording(completionListener)
    }

    override fun stopRecording() {
        SyravanSDK.stopRecording()
    }

    /**
     * Despite the name wavFilePath, this is a Uri, passed to the SDK as is.
     */
    override fun saveRawInputRecording(wavFilePath: Uri, completionListener: SyravanSDK.CompletionListener) {
        SyravanSDK.saveRawInputRecording(wavFilePath, completionListener)
    }

    @Throws(IOException::class)
    override fun convertFile(context: Context, sourceUri: Uri, destinationUri: Uri, voiceName: String, handler: SyravanSDK.ConvertListener) {
        SyravanSDK.convert(context, sourceUri, destinationUri, voiceName, handler)
    }

    override fun addHeadsetListener(listener: SyravanSDK.IHeadsetStateListener, notifyCurrentState: Boolean) {
        SyravanSDK.addHeadsetStateListener(listener, notifyCurrentState)
    }

    override fun removeHeadsetListener(listener: SyravanSDK.IHeadsetStateListener) {
        SyravanSDK.removeHeadsetStateListener(listener)
    }

    /**
     * The factor goes to the SDK without any range check or clamping in this adapter.
     */
    override var volumeMultiplier: Float
        get() = SyravanSDK.getVolumeMultiplier()
        set(factor) = SyravanSDK.setVolumeMultiplier(factor)

    override fun setVolumeControlEnabled(enabled: Boolean) {
        SyravanSDK.setVolumeControlEnabled(enabled)
    }

    override fun setRecordingMode(mode: Int) {
        SyravanSDK.setRecordingMode(mode)
    }

    override fun setBackgroundSoundsEnabled(enabled: Boolean) {
        SyravanSDK.setBackgroundSoundsEnabled(enabled)
    }

    override fun setSpeakerEnabled(enabled: Boolean) {
        SyravanSDK.setSpeakerEnabled(enabled)
    }

    override val version: String
        get() = SyravanSDK.getVersion()
}
