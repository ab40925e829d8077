/*
 * Groups the realtime clip audio settings: API, sound quality, volume, voice load timeout in
 * milliseconds and a fallback voice.
 */
package clips.realtime.audio

import app.engine.audio.AudioApi
import app.engine.audio.QualityLevel
import app.engine.audio.VoiceSelection

data class ClipsRealtimeAudioParameters(
    val audioAPI : AudioApi,
    val soundQuality : QualityLevel,
    val volume : Int,
    val voiceLoadTimeoutMillis : Int,
    val fallbackVoiceSelection : VoiceSelection
)
