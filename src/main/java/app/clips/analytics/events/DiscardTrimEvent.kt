/*
 * Fills an analytics parameter map for a discard tap, pairing the media item's content and
 * duration type with the chosen voice and times.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class DiscardTrimEvent(
    val effect: MediaItemState,
    val voice: VoiceSelection,
    val startTime: Long,
    val endTime: Long
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_discard", null)
        it.put("content_type", AnalyticsValues.contentType(effect.mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_type", AnalyticsValues.durationType(effect.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(startTime))
        // Null unless the times differ, so an untrimmed clip sends no trimmed_time value;
        // startTime 8000 with endTime 6000 sends durationValue(6000).
        it.put("trimmed_time", if (startTime != endTime) AnalyticsValues.durationValue(endTime) else null)
    }
}
