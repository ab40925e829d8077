/*
 * Singleton filler that marks a dismiss button press with a null value and sets realtime to on.
 */
package app.clips.analytics.events

object ButtonDismissProperties: (MutableMap<String, String?>) -> Unit {
    override fun invoke(props: MutableMap<String, String?>) {
        with(props) {
            this["button_dismiss"] = null
            this["realtime"] = "on"
        }
    }
}
