package app.clips.saveshare.ui

import app.analytics.TrackingEvent
import app.clips.analytics.events.CancelUnknownErrorEvent
import app.media.core.common.event.EventParam
import app.video.surface.dialog.DialogParameters
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class SaveShareSubmitAction(
    private val viewModel: SaveAndShareViewModel
) : () -> DialogParameters.Action {
    /**
     * Logs the cancellation with the current trimState, then posts a draft with isPrimary false
     * and isSecondary true to navigationLiveData, wrapped in EventParam, before dismissing.
     */
    override fun invoke(): DialogParameters.Action {
        val trimState = viewModel.analyticsTracker.events
        trimState.dispatcher.send(
            TrackingEvent(
                "screen_share", "Button Clicked",
                properties = CancelUnknownErrorEvent(trimState)
            )
        )
        viewModel.navigationLiveData.value = EventParam(
            ShareDraft().also {
                it.isPrimary = false
                it.isSecondary = true
            }
        )
        return DialogParameters.Action.DISMISS
    }
}
