/*
 * Records a record-button press with the media type, the voice effect and the duration type, all
 * fixed at construction rather than read from shared state.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toDurationTypeParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam
import net.syravan.android.clips.models.media.ClipsMediaType

class RecordButtonEvent(
    private val mediaType: ClipsMediaType,
    private val voiceEffect: VoiceSelection,
    private val durationType: Int,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * Produces three entries. StopButtonEvent writes the same values, but its button key holds
     * null and the media type goes in a separate content_type entry.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        // The media type is reported as the value of the record button itself
        map.put("button_record", mediaType.toParamValue())
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("duration_type", durationType.toDurationTypeParam())
    }
}
