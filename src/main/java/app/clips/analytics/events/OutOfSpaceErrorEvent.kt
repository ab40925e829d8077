/*
 * Fills an analytics parameter map with an outofspace_error status and the trim state's content,
 * voice effect, duration type and durations, without any button key.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class OutOfSpaceErrorEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("status", "outofspace_error")
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(trimState.voiceEffect))
        it.put("duration_type", AnalyticsValues.durationType(trimState.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(trimState.duration))
        // Untrimmed clips give null: duration 20000 with trimmedTime 20000 gives null, and
        // trimmedTime 15000 gives durationValue(15000).
        it.put("trimmed_time", if (trimState.duration != trimState.trimmedTime) AnalyticsValues.durationValue(trimState.trimmedTime) else null)
    }
}
