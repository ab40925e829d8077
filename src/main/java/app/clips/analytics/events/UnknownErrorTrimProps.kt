/*
 * Reports an unknown error during trimming and reads every value from the shared trim state, so
 * all fields should be set before invoke runs.
 */
package app.clips.analytics.events

import common.analytics.format.contentType
import common.analytics.format.durationTime
import common.analytics.format.durationType
import common.analytics.format.voiceEffectType

internal class UnknownErrorTrimProps(
    private val state: TrimState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["status"] = "unknown_error"
        props["content_type"] = state.mediaType.contentType()
        props["voiceeffect_type"] = state.voiceEffect.voiceEffectType()
        props["duration_type"] = state.durationType.durationType()
        // With duration 30 and trimmedTime 30, the trimmed_time key gets null; with trimmedTime
        // 12, it gets 12 formatted.
        props["duration_time"] = state.duration.durationTime()
        // Only reported when the media was actually trimmed
        props["trimmed_time"] = takeUnless { state.duration == state.trimmedTime }
            ?.let { state.trimmedTime.durationTime() }
    }
}
