package net.syravan.android.clips.ui.settings.dataUsage

import app.analytics.EventDispatcher
import app.clips.analytics.events.EventDispatcherHolder

/**
 * Holds the data usage screen's analytics: the screen tracks its events through
 * `analytics.tracker`, the app's dispatcher.
 */
class CoroutineHelper(dispatcher: EventDispatcher) {
    val analytics = EventDispatcherHolder(dispatcher)
}
