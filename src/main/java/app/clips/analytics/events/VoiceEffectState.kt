/*
 * Sends voice-effect screen analytics through a dispatcher, and each event carries screenID plus a
 * parameter builder. mediaType and screenID are lateinit, so both must be assigned before any
 * track method runs, or the access throws. Builders receive this state itself, so they read
 * mediaType when the map is filled, not when the event is created. Methods that take a selection
 * return early on null, and the rest always dispatch.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import app.engine.audio.Voice
import app.engine.audio.VoiceSelection
import app.analytics.TrackingEvent
import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * dispatcher is a var, and both getters read it on each access, so reassigning it redirects all
 * later events.
 */
class VoiceEffectState(var dispatcher: EventDispatcher) {

    lateinit var mediaType: ClipsMediaType
    lateinit var screenID: String

    val tracker: EventDispatcher
        get() = dispatcher

    val eventDispatcher: EventDispatcher
        get() = dispatcher

    /**
     * The voice's getId result is stored directly, not passed through the converter the
     * selection-based builders use.
     */
    fun switchEffect(voice: Voice, isEnabled: Boolean) {
        dispatcher.trackEvent(TrackingEvent(screenID, "SwitchButton Clicked") {
            it.put("button_switcheffect", if (isEnabled) "on" else "off")
            it.put("content_type", mediaType.toParamValue())
            it.put("voiceeffect_type", voice.getId())
        })
    }

    /**
     * Only forwards, so background toggles get the same event name and keys as effect switches.
     */
    fun trackBgEffectToggled(voice: Voice, isEnabled: Boolean) = switchEffect(voice, isEnabled)

    // The selection-based events need a selection; without one nothing is sent.
    fun trackApplyClicked(selection: VoiceSelection?) {
        selection ?: return
        dispatcher.trackEvent(TrackingEvent(screenID, "CTA VoiceEffect Apply Clicked", properties = VoiceEffectBgEvent(this, selection)))
    }

    fun trackIconClicked(selection: VoiceSelection?) {
        selection ?: return
        dispatcher.trackEvent(TrackingEvent(screenID, "Icon Clicked", properties = CloseVoiceEffectEvent(this, selection)))
    }

    fun trackDiscardClicked(selection: VoiceSelection?) {
        selection ?: return
        dispatcher.trackEvent(TrackingEvent(screenID, "Button Clicked", properties = DiscardVoiceEffectEvent(this, selection)))
    }

    fun trackKeepClicked(selection: VoiceSelection?) {
        selection ?: return
        dispatcher.trackEvent(TrackingEvent(screenID, "Button Clicked", properties = MediaSelectionContentEvent(this, selection)))
    }

    /**
     * The raw ID is passed to the builder with no null or empty check.
     */
    fun trackVoiceClicked(voiceId: String) {
        dispatcher.trackEvent(TrackingEvent(screenID, "VoiceEffect Clicked", properties = VoiceEffectSelectProps(this, voiceId)))
    }

    fun voicesGalleryError() {
        dispatcher.trackEvent(TrackingEvent(screenID, "Button Clicked", properties = VoicesGalleryErrorEvent(this)))
    }

    fun trackDialogDisplay() {
        dispatcher.trackEvent(TrackingEvent(screenID, "Dialog Display", properties = VoicesGalleryErrorProps(this)))
    }

    fun dismissHeadsets() {
        dispatcher.trackEvent(TrackingEvent(screenID, "Button Clicked", properties = DismissHeadsetEvent))
    }

    fun trackSnackbarDisplay() {
        dispatcher.trackEvent(TrackingEvent(screenID, "Snackbar Display", properties = HeadsetDetectedEvent))
    }

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun mediaTypeOf(state: VoiceEffectState): ClipsMediaType = state.mediaType
    }
}
