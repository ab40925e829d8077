/*
 * Matches the close voice-effect event but uses a discard-button key. The media type comes from
 * VoiceEffectState and both effect values come from one voice selection.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toBgEffectParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam

class DiscardVoiceEffectEvent(
    private val state: VoiceEffectState,
    private val voiceEffect: VoiceSelection,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * VoiceEffectState builds this only after its early return on a null selection, so the
     * selection here is always present.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_discard", null)
        map.put("content_type", state.mediaType.toParamValue())
        map.put("effect_type", "voice")
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("voiceeffect_bgeffect", voiceEffect.toBgEffectParam())
    }
}
