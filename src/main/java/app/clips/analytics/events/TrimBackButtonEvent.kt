/*
 * Fills an analytics parameter map for a back tap on the trim state, with its content, voice
 * effect, duration type and durations.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class TrimBackButtonEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_back", null)
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(trimState.voiceEffect))
        it.put("duration_type", AnalyticsValues.durationType(trimState.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(trimState.duration))
        // trimmed_time is null when duration equals trimmedTime, while 60000 and 45000 give
        // durationValue(45000).
        it.put("trimmed_time", if (trimState.duration != trimState.trimmedTime) AnalyticsValues.durationValue(trimState.trimmedTime) else null)
    }
}
