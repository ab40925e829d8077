/*
 * Writes five analytics parameters into the map it is given. The media and duration types come
 * from a gallery state, the voice effect comes from a selection, and the duration time is a number
 * fixed at construction.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import core.analytics.params.toDurationTimeParam
import core.analytics.params.toDurationTypeParam
import core.analytics.params.toParamValue
import core.analytics.params.toVoiceEffectParam

class BackButtonDurationEvent(
    private val galleryState: MediaItemState,
    private val voiceEffect: VoiceSelection,
    private val durationTime: Long,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * Each put replaces any value already stored under the same key.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_back", null)
        map.put("content_type", galleryState.mediaType.toParamValue())
        map.put("voiceeffect_type", voiceEffect.toVoiceEffectParam())
        map.put("duration_type", galleryState.durationType.toDurationTypeParam())
        map.put("duration_time", durationTime.toDurationTimeParam())
    }
}
