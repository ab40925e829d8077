package shared.tracking

import app.analytics.EventDispatcher
import app.analytics.TrackingEvent

/**
 * Sends a tracking event through the screen's dispatcher ([repository]). A null screen sends the
 * event with no screen_viewed.
 */
object Analytics {
    fun trackEvent(screen: String?, event: String, repository: EventDispatcher) {
        repository.trackEvent(TrackingEvent(screen, event))
    }
}

/**
 * The dispatcher in the role of the repository [Analytics.trackEvent] sends to.
 */
val EventDispatcher.repository: EventDispatcher
    get() = this
