/*
 * Mutable trim state shared across calls: a dispatcher plus media type, optional voice effect,
 * duration type and two times, all defaulting to zero or null except the lateinit media type.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import app.engine.audio.VoiceSelection
import net.syravan.android.clips.models.media.ClipsMediaType

class TrimState(
    val dispatcher: EventDispatcher
) {

    lateinit var mediaType: ClipsMediaType
    var voiceEffect: VoiceSelection? = null
    var durationType: Int = 0
    var duration: Long = 0L
    var trimmedTime: Long = 0L

    val tracker: EventDispatcher
        get() = dispatcher

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun requireMediaType(state: TrimState): ClipsMediaType = state.mediaType
    }
}
