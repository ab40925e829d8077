package app.clips.detail

import app.clips.analytics.events.BookmarkState

/**
 * Holds a BookmarkState reference as given, without copying it.
 */
class DetailEventsHolder(val events: BookmarkState)
