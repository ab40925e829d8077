/*
 * Adds mute properties to an event map: button_mute off, content type from the media item, the
 * voice effect and the passed duration time, with no duration type.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import common.analytics.format.contentType
import common.analytics.format.durationTime
import common.analytics.format.voiceEffectType

internal class MuteDurationProps(
    private val mediaItem: MediaItemState,
    private val voiceEffect: VoiceSelection,
    private val duration: Long
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_mute"] = "off"
        props["content_type"] = mediaItem.mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect.voiceEffectType()
        props["duration_time"] = duration.durationTime()
    }
}
