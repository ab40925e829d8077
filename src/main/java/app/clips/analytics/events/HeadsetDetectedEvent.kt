/*
 * Singleton that adds only a headset_detected status, with no button key, to an analytics
 * parameter map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object HeadsetDetectedEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("status", "headset_detected")
    }
}
