/*
 * Adds go-back properties to an event map: a null-valued button key, then content type and
 * duration type from the shared media item, the voice effect, and the passed duration.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import common.analytics.format.contentType
import common.analytics.format.durationTime
import common.analytics.format.durationType
import common.analytics.format.voiceEffectType

internal class GoBackProps(
    private val mediaItem: MediaItemState,
    private val voiceEffect: VoiceSelection,
    private val duration: Long
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_goback"] = null
        props["content_type"] = mediaItem.mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect.voiceEffectType()
        // Duration type comes from the media item, while duration time uses the constructor value.
        props["duration_type"] = mediaItem.durationType.durationType()
        props["duration_time"] = duration.durationTime()
    }
}
