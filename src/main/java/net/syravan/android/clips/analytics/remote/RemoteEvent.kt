package net.syravan.android.clips.analytics.remote

/**
 * An event as the remote analytics service names it. A screen may label the same event in its own
 * words; the name sent is this one, so one kind of event always arrives under one name.
 */
sealed class RemoteEvent(val eventType: String)

object AlertDisplayed : RemoteEvent("Alert Displayed")

object ButtonClicked : RemoteEvent("Button Clicked")

object IconClicked : RemoteEvent("Icon Clicked")
