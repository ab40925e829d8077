/*
 * Fills an analytics parameter map for a change-title tap on a bookmark, with a null-valued button
 * key and the bookmark's content type.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class ChangeTitleEvent(val clip: BookmarkState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_changetitle", null)
        it.put("content_type", AnalyticsValues.contentType(BookmarkState.requireMediaType(clip)))
    }
}
