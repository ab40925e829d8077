package net.syravan.android.util.core.analytics

import app.analytics.TrackingEvent
import net.syravan.android.clips.analytics.model.AnalyticsButton
import net.syravan.android.clips.analytics.remote.RemoteEvent

/**
 * Builds the app's [TrackingEvent] for [screen]. The event is sent as [remote]'s name when one is
 * given, else as [action]. A [button] adds its "button_<key>" property, with no value.
 */
fun AnalyticsEvent(
    screen: String?,
    action: String,
    remote: RemoteEvent? = null,
    button: AnalyticsButton? = null
): TrackingEvent = TrackingEvent(screen, remote?.eventType ?: action) { properties ->
    button?.let { properties[it.property] = null }
}
