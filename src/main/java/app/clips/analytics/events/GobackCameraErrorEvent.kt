/*
 * Singleton that records a go-back tap with a system_camera_error status in an analytics parameter
 * map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object GobackCameraErrorEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_goback", null)
        it.put("status", "system_camera_error")
    }
}
