package net.syravan.android.clips.analytics.model

/**
 * A button reported with a "Button Clicked" event. It is sent as the property "button_<key>" with
 * no value, the way the app's other button events name their button.
 */
enum class AnalyticsButton(val key: String) {
    DELETE_ACCOUNT("delete_account");

    val property: String
        get() = "button_$key"
}
