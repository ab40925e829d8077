/*
 * Fills an analytics parameter map for a pause tap on a bookmark, setting button_pause to pause
 * and adding the content type.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class PauseEvent(val clip: BookmarkState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_pause", "pause")
        it.put("content_type", AnalyticsValues.contentType(BookmarkState.requireMediaType(clip)))
    }
}
