package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * mode starts at 0; mediaType is lateinit and throws if read before assignment.
 */
class RecordingState(private val dispatcher: EventDispatcher) {

    lateinit var mediaType: ClipsMediaType
    var mode = 0

}
