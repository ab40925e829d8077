/*
 * Wraps a CardClickTracker so it can be passed around as one holder object.
 */
package app.gallery.media

import app.clips.analytics.events.CardClickTracker

class GalleryEventsHolder(
    val events : CardClickTracker
)
