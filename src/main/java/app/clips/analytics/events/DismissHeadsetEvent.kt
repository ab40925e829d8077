/*
 * Singleton that records a dismiss tap together with a headset_detected status in an analytics
 * parameter map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object DismissHeadsetEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_dismiss", null)
        it.put("status", "headset_detected")
    }
}
