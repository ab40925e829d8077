/*
 * Creates one EventTracker over the given dispatcher and exposes it as eventSource.
 */
package settings.menu

import app.analytics.EventDispatcher
import app.clips.analytics.events.EventTracker

class SettingsEventController(dispatcher: EventDispatcher) {
    val eventSource: EventTracker = EventTracker(dispatcher)
}
