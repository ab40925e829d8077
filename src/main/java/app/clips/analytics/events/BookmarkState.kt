package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * mediaType must be assigned before any props built on this state are invoked.
 */
class BookmarkState(
    val dispatcher: EventDispatcher
) {

    lateinit var mediaType: ClipsMediaType

    // Other names callers use for the dispatcher.
    val tracker: EventDispatcher
        get() = dispatcher

    val analyticsModule: EventDispatcher
        get() = dispatcher

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun requireMediaType(state: BookmarkState): ClipsMediaType = state.mediaType
    }
}
