/*
 * Records a voice-effects button press as a key with a null value, plus the media type captured at
 * construction, under the content key.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class VoiceEffectsButtonEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_voiceeffects", null)
        map.put("content_type", mediaType.toParamValue())
    }
}
