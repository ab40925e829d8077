/*
 * Fills an analytics parameter map for a mute tap on a bookmark; unlike most button keys here,
 * button_mute carries the value on.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class MuteEvent(val clip: BookmarkState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_mute", "on")
        it.put("content_type", AnalyticsValues.contentType(BookmarkState.requireMediaType(clip)))
    }
}
