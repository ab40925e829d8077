/*
 * Writes the same five keys from a trim state as TrimStateContentEvent, with no button or status
 * key.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class TrimmedTimeEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(trimState.voiceEffect))
        it.put("duration_type", AnalyticsValues.durationType(trimState.durationType))
        it.put("duration_time", AnalyticsValues.durationValue(trimState.duration))
        // When duration and trimmedTime match, trimmed_time is null, while 50000 and 30000 give
        // durationValue(30000).
        it.put("trimmed_time", if (trimState.duration != trimState.trimmedTime) AnalyticsValues.durationValue(trimState.trimmedTime) else null)
    }
}
