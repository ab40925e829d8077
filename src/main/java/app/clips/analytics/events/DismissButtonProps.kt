/*
 * Marks a dismiss tap: the button key holds null, and realtime is off.
 */
package app.clips.analytics.events

internal val DismissButtonProps: (MutableMap<String, String?>) -> Unit = { props ->
    props["button_dismiss"] = null
    props["realtime"] = "off"
}
