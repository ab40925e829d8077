/*
 * Fills an analytics parameter map for a mute tap while editing, with content type, voice effect
 * and startTime as duration_time; it sends no duration_type or trimmed_time.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda

class MuteTimeEvent(
    val effect: MediaItemState,
    val voice: VoiceSelection,
    val startTime: Long
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_mute", "on")
        it.put("content_type", AnalyticsValues.contentType(effect.mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_time", AnalyticsValues.durationValue(startTime))
    }
}
