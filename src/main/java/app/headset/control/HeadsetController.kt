/*
 * Declares the contract for controlling a headset audio session. Connection state is exposed as
 * LiveData. Suspend calls acquire or release the session and change the voice, reporting success
 * as a Boolean. Plain setters cover quality, volume, enablement, the audio API and the voice load
 * timeout.
 */
package app.headset.control

import androidx.lifecycle.LiveData
import app.engine.audio.AudioApi
import app.engine.audio.QualityLevel
import app.engine.audio.VoiceSelection

interface HeadsetController {
    fun getConnectionState(): LiveData<Boolean>
    suspend fun resetVoice(): Boolean
    fun isRunning(): Boolean
    fun setQuality(qualityLevel: QualityLevel)
    suspend fun acquire(eventSink: HeadsetEventSink?): Boolean
    fun setAudioApi(audioApi: AudioApi)
    suspend fun release(eventSink: HeadsetEventSink?): Boolean
    fun setOutputVolume(volume: Int)
    fun setEnabled(enabled: Boolean)
    fun setVoiceLoadTimeout(timeoutMillis: Int?)
    suspend fun setVoice(voiceSelection: VoiceSelection?): Boolean
    fun setDefaultVoice(voiceSelection: VoiceSelection?)
}
