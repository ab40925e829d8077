package app.headset.control

import androidx.lifecycle.LiveData
import app.engine.audio.AudioApi
import app.engine.audio.QualityLevel
import app.engine.audio.VoiceSelection

interface HeadsetController {
    /**
     * As LiveData, a new active observer immediately receives the latest connection value.
     */
    fun getConnectionState(): LiveData<Boolean>
    suspend fun checkAvailability(): Boolean
    fun isRecording(): Boolean
    fun setCallback(qualityLevel: QualityLevel)
    /**
     * Suspends; the sink lets it report status or errors before returning its Boolean.
     */
    suspend fun saveSettings(eventSink: HeadsetEventSink?): Boolean
    fun setAudioRoute(audioApi: AudioApi)
    suspend fun applySetting(eventSink: HeadsetEventSink?): Boolean
    fun setMode(mode: Int)
    fun setMuted(muted: Boolean)
    fun setVolume(volume: Int?)
    suspend fun updateDevice(voiceSelection: VoiceSelection?): Boolean
    fun setHeadsetState(voiceSelection: VoiceSelection?)
}
