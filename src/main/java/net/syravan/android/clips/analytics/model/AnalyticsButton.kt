package net.syravan.android.clips.analytics.model

/**
 * The button a "Button Clicked" event names. Given as the event's properties, it puts its
 * "button_<name>" key with a null value: the key itself is the data.
 */
enum class AnalyticsButton(val key: String) : (MutableMap<String, String?>) -> Unit {
    DELETE_ACCOUNT("button_delete_account");

    override fun invoke(properties: MutableMap<String, String?>) {
        properties[key] = null
    }
}
