/*
 * Fills an analytics parameter map for a keep-editing tap on a voice effect, adding the content
 * type, a fixed voice effect_type and two values derived from the voice selection.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class MediaSelectionContentEvent(
    val mediaSelection: VoiceEffectState,
    val voice: VoiceSelection
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_keepediting", null)
        it.put("content_type", AnalyticsValues.contentType(VoiceEffectState.mediaTypeOf(mediaSelection)))
        it.put("effect_type", "voice")
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        // The same voice selection feeds both voiceeffect keys.
        it.put("voiceeffect_bgeffect", AnalyticsValues.voiceEffectBackground(voice))
    }
}
