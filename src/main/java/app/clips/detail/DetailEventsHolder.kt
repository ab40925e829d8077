package app.clips.detail

import app.clips.analytics.events.BookmarkState as MediaPickerState

/**
 * Holds a MediaPickerState reference as given, without copying it.
 */
class DetailEventsHolder(val events: MediaPickerState)
