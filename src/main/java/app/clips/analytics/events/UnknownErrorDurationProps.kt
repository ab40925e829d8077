/*
 * Reports an unknown error with status unknown_error, content type and duration type from the
 * shared media item, and the voice effect and duration passed in.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection
import common.analytics.format.contentType
import common.analytics.format.durationTime
import common.analytics.format.durationType
import common.analytics.format.voiceEffectType

internal class UnknownErrorDurationProps(
    private val mediaItem: MediaItemState,
    private val voiceEffect: VoiceSelection,
    private val duration: Long
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["status"] = "unknown_error"
        props["content_type"] = mediaItem.mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect.voiceEffectType()
        props["duration_type"] = mediaItem.durationType.durationType()
        // It has the same keys as the go-back writer, except that status takes the place of the
        // button key.
        props["duration_time"] = duration.durationTime()
    }
}
