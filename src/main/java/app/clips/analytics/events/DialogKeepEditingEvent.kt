/*
 * Fills an analytics parameter map when keep editing is chosen in a dialog, taking content and
 * duration type from the media item state.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class DialogKeepEditingEvent(
    val effect: MediaItemState,
    val voice: VoiceSelection,
    val startTime: Long,
    val endTime: Long
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("dialog_keepediting", null)
        it.put("content_type", AnalyticsValues.contentType(effect.mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_type", AnalyticsValues.durationType(effect.durationType))
        // startTime is sent as duration_time, and endTime is sent as trimmed_time only when the
        // two differ: 5000 and 5000 give null, while 5000 and 3000 give durationValue(3000).
        it.put("duration_time", AnalyticsValues.durationValue(startTime))
        it.put("trimmed_time", if (startTime != endTime) AnalyticsValues.durationValue(endTime) else null)
    }
}
