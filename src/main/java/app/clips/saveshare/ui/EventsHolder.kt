/*
 * Wraps a single TrimState value in an immutable holder.
 */
package app.clips.saveshare.ui

import app.clips.analytics.events.TrimState

class EventsHolder(val events: TrimState)
