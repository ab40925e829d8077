/*
 * Wraps a MediaEditState reference in a holder exposing it as events.
 */
package app.ui.detail.media.events

import app.clips.analytics.events.MediaEditState

class ScreenEventsHolder(val events: MediaEditState)
