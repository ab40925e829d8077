/*
 * Holds an event dispatcher and the carrousel view name that other fillers use as a property key.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher

class CarrouselEventTracker(val dispatcher: EventDispatcher) {
    val viewName: String = "carrousel_view"
}
