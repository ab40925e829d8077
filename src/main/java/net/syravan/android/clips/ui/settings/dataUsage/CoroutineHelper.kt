package net.syravan.android.clips.ui.settings.dataUsage

import app.analytics.EventDispatcher

/**
 * Holds the data usage screen's analytics: the screen tracks its events through
 * `analytics.tracker`, the app's dispatcher.
 */
class CoroutineHelper(dispatcher: EventDispatcher) {
    val analytics = Analytics(dispatcher)

    class Analytics(val tracker: EventDispatcher)
}
