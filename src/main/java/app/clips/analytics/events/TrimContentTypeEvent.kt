/*
 * Puts only the trim state's content type into an analytics parameter map, with no button or
 * status key.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class TrimContentTypeEvent(val trimState: TrimState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("content_type", AnalyticsValues.contentType(TrimState.requireMediaType(trimState)))
    }
}
