/*
 * Fills an analytics parameter map for a discard tap at the edit stage, with the same keys as
 * DiscardTrimEvent plus a fixed edit_stage status.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class EditStageDiscardEvent(
    val effect: MediaItemState,
    val voice: VoiceSelection,
    val startTime: Long,
    val endTime: Long
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_discard", null)
        it.put("status", "edit_stage")
        it.put("content_type", AnalyticsValues.contentType(effect.mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_type", AnalyticsValues.durationType(effect.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(startTime))
        // Equal start and end times leave trimmed_time null, while 9000 and 4000 send
        // durationValue(4000).
        it.put("trimmed_time", if (startTime != endTime) AnalyticsValues.durationValue(endTime) else null)
    }
}
