/*
 * Records a stop-button press: a button key with a null value, the content type, the voice effect
 * and the duration type, all taken from constructor values.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toDurationTypeParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam
import net.syravan.android.clips.models.media.ClipsMediaType

class StopButtonEvent(
    private val mediaType: ClipsMediaType,
    private val voiceEffect: VoiceSelection,
    private val durationType: Int,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * The Int duration type goes through the same converter as in RecordButtonEvent, so equal Ints
     * give equal parameter values in both events.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_stop", null)
        map.put("content_type", mediaType.toParamValue())
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("duration_type", durationType.toDurationTypeParam())
    }
}
