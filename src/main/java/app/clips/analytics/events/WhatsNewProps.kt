/*
 * Records a what's-new tap as its button key set to null.
 */
package app.clips.analytics.events

internal val WhatsNewProps: (MutableMap<String, String?>) -> Unit = { props ->
    props["button_whatsnew"] = null
}
