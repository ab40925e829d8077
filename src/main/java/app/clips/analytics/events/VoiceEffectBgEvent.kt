/*
 * Writes the voice-effect parameters without any button key: the content type from
 * VoiceEffectState, a constant effect type and two values derived from the selection.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toBgEffectParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam

class VoiceEffectBgEvent(
    private val state: VoiceEffectState,
    private val voiceEffect: VoiceSelection,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * VoiceEffectState sends this set with its apply action.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", state.mediaType.toParamValue())
        map.put("effect_type", "voice")
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("voiceeffect_bgeffect", voiceEffect.toBgEffectParam())
    }
}
