/*
 * Sends the gallery's media-file click event, with a property writer that maps each card type to a
 * section and a media type.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import app.analytics.TrackingEvent

/**
 * Event Name: MediaFile Clicked
 *
 * Properties:
 * - mediafile_type: 'video' || 'audio'
 * - section_type: 'bookmark' || 'not_bookmark'
 */
class CardClickTracker(private val dispatcher: EventDispatcher) {

    // The name the gallery screen reads the dispatcher by.
    val tracker: EventDispatcher
        get() = dispatcher

    /**
     * Each click builds a new event carrying a CardTypeProps for the given card; nothing is kept
     * between clicks.
     */
    fun trackClick(cardType: CardType) {
        dispatcher.trackEvent(
            TrackingEvent(
                "screen_gallery",
                "MediaFile Clicked",
                properties = CardTypeProps(cardType)
            )
        )
    }

    internal class CardTypeProps(private val cardType: CardType) : (MutableMap<String, String?>) -> Unit {
        override fun invoke(props: MutableMap<String, String?>) {
            // Both whens are exhaustive over the enum, so a new card type fails to compile until
            // both map it to a value.
            props["section_type"] = when (cardType) {
                CardType.VIDEO, CardType.AUDIO -> "not_bookmark"
                CardType.BOOKMARKED_VIDEO, CardType.BOOKMARKED_AUDIO -> "bookmark"
            }

            // For example, BOOKMARKED_AUDIO gives section_type bookmark and mediafile_type audio.
            props["mediafile_type"] = when (cardType) {
                CardType.VIDEO -> "video"
                CardType.AUDIO -> "audio"
                CardType.BOOKMARKED_VIDEO -> "video"
                CardType.BOOKMARKED_AUDIO -> "audio"
            }
        }
    }

    enum class CardType {
        VIDEO,
        AUDIO,
        BOOKMARKED_VIDEO,
        BOOKMARKED_AUDIO
    }
}
