package app.clips.saveshare.ui

import app.analytics.TrackingEvent
import app.clips.analytics.events.CancelUnknownErrorEvent
import app.media.core.common.event.Event
import app.snackbar.SnackbarRequest
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel

class SaveShareSubmitAction(
    private val viewModel: SaveAndShareViewModel
) : () -> SnackbarRequest.DismissAction {
    /**
     * Logs the cancellation with the current trimState, then posts a draft with isPrimary false
     * and isSecondary true to mediaUri, wrapped in Event, before dismissing.
     */
    override fun invoke(): SnackbarRequest.DismissAction {
        val trimState = viewModel.analyticsTracker.trimState
        trimState.dispatcher.send(
            TrackingEvent(
                "screen_share", "Button Clicked",
                properties = CancelUnknownErrorEvent(trimState)
            )
        )
        viewModel.mediaUri.value = Event(
            ShareDraft().also {
                it.isPrimary = false
                it.isSecondary = true
            }
        )
        return SnackbarRequest.DismissAction.DISMISS
    }
}
