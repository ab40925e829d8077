package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * mediaType must be assigned before any props built on this state are invoked.
 */
internal class BookmarkState(
    internal val dispatcher: EventDispatcher
) {

    lateinit var mediaType: ClipsMediaType
}
