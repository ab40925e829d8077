/*
 * Fills an analytics parameter map for a keep-editing tap, with the media item's content and
 * duration type plus the voice and times.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class KeepEditingEvent(
    val effect: MediaItemState,
    val voice: VoiceSelection,
    val startTime: Long,
    val endTime: Long
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_keepediting", null)
        it.put("content_type", AnalyticsValues.contentType(effect.mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_type", AnalyticsValues.durationType(effect.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(startTime))
        // A missing trim is sent as null rather than left out: startTime 9000 and endTime 9000
        // give null, while 9000 and 2000 give durationValue(2000).
        it.put("trimmed_time", if (startTime != endTime) AnalyticsValues.durationValue(endTime) else null)
    }
}
