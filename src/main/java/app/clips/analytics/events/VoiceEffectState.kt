package app.clips.analytics.events

import app.analytics.EventDispatcher
import app.engine.audio.Voice
import app.analytics.TrackingEvent
import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class VoiceEffectState(var dispatcher: EventDispatcher) {

    lateinit var mediaType: ClipsMediaType
    lateinit var screenID: String

    val tracker: EventDispatcher
        get() = dispatcher

    val eventDispatcher: EventDispatcher
        get() = dispatcher

    /**
     * screenID and mediaType must be assigned before this call, or the lateinit read throws.
     */
    fun switchEffect(voice: Voice, isEnabled: Boolean) {
        dispatcher.trackEvent(TrackingEvent(screenID, "SwitchButton Clicked") {
            it.put("button_switcheffect", if (isEnabled) "on" else "off")
            it.put("content_type", mediaType.toParamValue())
            // Sends the raw voice id, not toVoiceEffectParam like the other voice events.
            it.put("voiceeffect_type", voice.getId())
        })
    }

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun mediaTypeOf(state: VoiceEffectState): ClipsMediaType = state.mediaType
    }
}
