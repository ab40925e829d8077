/*
 * Fills close-button analytics: it sets button_close with a null value, then records the content
 * type, duration mode and duration, and adds the trimmed duration only when trimming changed the
 * length.
 */
package app.clips.analytics.events

import util.analytics.format.string

class CloseDurationProperties(val content: RecordingState, val duration: Long, val trimmedDuration: Long):
    (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_close"] = null
        props["content_type"] = RecordingState.mediaTypeOf(content).string()
        props["duration_type"] = content.mode.string()
        props["duration_time"] = duration.string()
        // With duration 5000 and trimmedDuration 3000, trimmed_time records 3000; when both values
        // are equal it is stored as null, so the key is still written.
        props["trimmed_time"] = if (duration != trimmedDuration) {
            trimmedDuration.string()
        } else {
            null
        }
    }
}
