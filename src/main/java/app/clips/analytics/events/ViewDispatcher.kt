/*
 * Exposes its dispatcher a second time through a tracker getter that returns the same instance.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher

class ViewDispatcher(val dispatcher: EventDispatcher) {
    val tracker: EventDispatcher
        get() = dispatcher
}
