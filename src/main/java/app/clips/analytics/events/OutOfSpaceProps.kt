/*
 * Describes an out-of-space failure: status is a fixed error value, and content type, voice effect
 * and duration type come from constructor arguments, so no shared state must be set first.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import common.analytics.format.contentType
import common.analytics.format.durationType
import common.analytics.format.voiceEffectType
import net.syravan.android.clips.models.media.ClipsMediaType

internal class OutOfSpaceProps(
    private val mediaType: ClipsMediaType,
    private val voiceEffect: VoiceSelection,
    private val durationType: Int
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["status"] = "outofspace_error"
        props["content_type"] = mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect.voiceEffectType()
        props["duration_type"] = durationType.durationType()
    }
}
