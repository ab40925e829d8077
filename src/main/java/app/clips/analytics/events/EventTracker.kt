/*
 * Only holds an event dispatcher and has no behaviour of its own.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher

class EventTracker(
    val dispatcher: EventDispatcher
)
