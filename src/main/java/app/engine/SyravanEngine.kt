/*
 * Declares every engine operation app code relies on: one-time startup with an Application and
 * key, engine start and stop, voice loading, recording, file conversion, headset listeners and
 * audio settings. Callers that hold this type rather than a concrete class can be given any
 * implementation.
 */
package app.engine

import android.app.Application
import android.content.Context
import android.net.Uri
import java.io.IOException
import net.syravan.android.voicemodsdk.SyravanSDK

/**
 * Interface over SyravanSDK's static calls; methods taking a listener report their outcome
 * through it rather than a return value.
 */
interface SyravanEngine {
    var audioApi: Int
    val engineState: SyravanSDK.EngineState?
    fun setVoicesQuality(level: Int)
    val presetsNames: Array<String>
    fun clearRecording()
    fun cancelConversion()
    fun start(context: Application, key: String)
    fun startEngine(listener: SyravanSDK.CompletionListener)
    fun stopEngine(listener: SyravanSDK.CompletionListener)
    fun loadVoice(voiceId: String, listener: SyravanSDK.CompletionListener)
    fun startRecording(listener: SyravanSDK.CompletionListener)
    fun stopRecording()
    fun saveRawInputRecording(wavFileUri: Uri, completionListener: SyravanSDK.CompletionListener)
    @Throws(IOException::class)
    fun convertFile(appContext: Context, videoFile: Uri, outputFile: Uri, presetName: String, listener: SyravanSDK.ConvertListener)
    fun addHeadsetListener(listener: SyravanSDK.IHeadsetStateListener, notifyCurrentState: Boolean)
    fun removeHeadsetListener(listener: SyravanSDK.IHeadsetStateListener)
    var volumeMultiplier: Float
    fun setVolumeControlEnabled(enabled: Boolean)
    fun setRecordingMode(mode: Int)
    fun setBackgroundSoundsEnabled(enabled: Boolean)
    fun setSpeakerEnabled(enabled: Boolean)
    val version: String
}
