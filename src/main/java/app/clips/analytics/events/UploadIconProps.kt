/*
 * Records an upload-video icon tap as a key holding null.
 */
package app.clips.analytics.events

internal val UploadIconProps: (MutableMap<String, String?>) -> Unit = { props ->
    props["icon_upload_video"] = null
}
