/*
 * Sets status to the system camera error value and writes no other keys.
 */
package app.clips.analytics.events

internal val SystemCameraErrorProps: (MutableMap<String, String?>) -> Unit = { props ->
    props["status"] = "system_camera_error"
}
