/*
 * Describes a finished trim: content type and duration type come from the shared media item, while
 * the voice effect and both times come from constructor arguments.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import common.analytics.format.contentType
import common.analytics.format.durationTime
import common.analytics.format.durationType
import common.analytics.format.voiceEffectType

internal class TrimEventProps(
    private val mediaItem: MediaItemState,
    private val voiceEffect: VoiceSelection,
    private val duration: Long,
    private val trimmedTime: Long
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = mediaItem.mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect.voiceEffectType()
        props["duration_type"] = mediaItem.durationType.durationType()
        // duration_time is always written, and trimmed_time below is compared against it: duration
        // 30 with trimmedTime 30 stores null under the key, while trimmedTime 12 stores 12
        // formatted.
        props["duration_time"] = duration.durationTime()
        // Only reported when the media was actually trimmed
        props["trimmed_time"] = takeUnless { duration == trimmedTime }
            ?.run { trimmedTime.durationTime() }
    }
}
