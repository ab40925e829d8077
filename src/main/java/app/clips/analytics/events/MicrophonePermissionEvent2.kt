/*
 * Singleton that adds only a microphonepermission status to an analytics parameter map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object MicrophonePermissionEvent2 : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("status", "microphonepermission")
    }
}
