/*
 * Fills an analytics parameter map for a back tap, writing the media type, voice selection and
 * duration type as strings from AnalyticsValues.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import kotlin.jvm.internal.Lambda
import net.syravan.android.clips.models.media.ClipsMediaType

class BackEventWithMediaType(
    val mediaType: ClipsMediaType,
    val voice: VoiceSelection,
    val durationType: Int
) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        // The null value means the key's presence alone marks the tapped button.
        it.put("button_back", null)
        it.put("content_type", AnalyticsValues.contentType(mediaType))
        it.put("voiceeffect_type", AnalyticsValues.voiceEffectType(voice))
        it.put("duration_type", AnalyticsValues.durationType(durationType))
    }
}
