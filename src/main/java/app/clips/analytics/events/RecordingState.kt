package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * mode starts at 0; mediaType is lateinit and throws if read before assignment.
 */
class RecordingState(val dispatcher: EventDispatcher) {

    lateinit var mediaType: ClipsMediaType
    var mode = 0

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun mediaTypeOf(state: RecordingState): ClipsMediaType = state.mediaType
    }

}
