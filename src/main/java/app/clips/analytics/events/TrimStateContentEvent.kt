/*
 * Fills an analytics parameter map with the trim state's content, voice effect, duration type and
 * durations, adding no button or status key.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class TrimStateContentEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(trimState.voiceEffect))
        it.put("duration_type", AnalyticsValues.durationType(trimState.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(trimState.duration))
        // Null when duration equals trimmedTime, while 40000 and 25000 give durationValue(25000).
        it.put("trimmed_time", if (trimState.duration != trimState.trimmedTime) AnalyticsValues.durationValue(trimState.trimmedTime) else null)
    }
}
