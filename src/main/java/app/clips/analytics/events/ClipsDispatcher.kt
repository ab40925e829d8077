/*
 * Only wraps an event dispatcher in a public read-only property and adds no behavior.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher

class ClipsDispatcher(val dispatcher: EventDispatcher)
