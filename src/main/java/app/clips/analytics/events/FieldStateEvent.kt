/*
 * Fills an analytics parameter map for an OK tap on a bookmark, recording its content type and
 * whether the field was filled (enabled) or empty.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class FieldStateEvent(val clip: BookmarkState, val enabled: Boolean) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_ok", null)
        it.put("content_type", AnalyticsValues.contentType(BookmarkState.requireMediaType(clip)))
        it.put("field_state", if (enabled) "filled" else "empty")
    }
}
