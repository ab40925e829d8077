package net.syravan.android.clips.ui.account.clipsAccount

import app.analytics.EventDispatcher as AnalyticsDispatcher
import app.clips.analytics.events.EventDispatcherHolder

/**
 * Analytics of the account screen: its events go out through tracker.dispatcher.
 */
class ClipsAccountAnalytics(dispatcher: AnalyticsDispatcher) {
    val tracker: EventDispatcherHolder = EventDispatcherHolder(dispatcher)
}
