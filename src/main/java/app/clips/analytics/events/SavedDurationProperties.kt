/*
 * Records a saved recording's content type, duration mode and duration, with no button key, and
 * adds the trimmed duration only when it differs.
 */
package app.clips.analytics.events

import util.analytics.format.string

class SavedDurationProperties(val content: RecordingState, val duration: Long, val trimmedDuration:Long): (MutableMap<String, String?>) -> Unit  {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = RecordingState.mediaTypeOf(content).string()
        props["duration_type"] = content.mode.string()
        props["duration_time"] = duration.string()
        // Equal lengths, for example 4000 and 4000, leave trimmed_time null.
        props["trimmed_time"] = if (duration != trimmedDuration) {
            trimmedDuration.string()
        } else {
            null
        }
    }
}
