/*
 * Fills an analytics parameter map for a cancel tap after an unknown error, describing the trim
 * state's content, voice effect, duration type and durations.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class CancelUnknownErrorEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_cancel", null)
        it.put("status", "unknown_error")
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(trimState.voiceEffect))
        it.put("duration_type", AnalyticsValues.durationType(trimState.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(trimState.duration))
        // trimmed_time stays null when nothing was trimmed: duration 30000 with trimmedTime 30000
        // gives null, and trimmedTime 12000 gives durationValue(12000).
        it.put("trimmed_time", if (trimState.duration != trimState.trimmedTime) AnalyticsValues.durationValue(trimState.trimmedTime) else null)
    }
}
