/*
 * Records a terms tap as the button key with a null value.
 */
package app.clips.analytics.events

internal val TermsButtonProps: (MutableMap<String, String?>) -> Unit = { props: MutableMap<String, String?> ->
    props["button_terms"] = null
}
