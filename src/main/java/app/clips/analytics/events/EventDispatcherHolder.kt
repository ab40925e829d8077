package app.clips.analytics.events

import app.analytics.EventDispatcher

/**
 * The dispatcher is a val, so it stays the same for the holder's whole life.
 */
class EventDispatcherHolder(val dispatcher: EventDispatcher) {
    // The name the video effect picker reads it by
    val tracker: EventDispatcher
        get() = dispatcher
}
