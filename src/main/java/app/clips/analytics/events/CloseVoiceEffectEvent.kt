/*
 * Fills the map with a close-button key, the media type from a VoiceEffectState, a constant effect
 * type and two values derived from one voice selection.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toBgEffectParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam

class CloseVoiceEffectEvent(
    private val state: VoiceEffectState,
    private val voiceEffect: VoiceSelection,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * Reading state.mediaType throws if that lateinit field was never assigned, so the state must
     * be set up before this runs.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_close", null)
        map.put("content_type", state.mediaType.toParamValue())
        map.put("effect_type", "voice")
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("voiceeffect_bgeffect", voiceEffect.toBgEffectParam())
    }
}
