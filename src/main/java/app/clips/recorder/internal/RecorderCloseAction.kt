/*
 * Gives the recorder snackbar a dismiss callback. Each call sends a "Button Clicked" event for
 * "screen_recorder", with DismissEvent properties, through the view model's tracker dispatcher. It
 * then returns DISMISS so the snackbar closes.
 */
package app.clips.recorder.internal

import app.analytics.TrackingEvent
import app.clips.analytics.events.DismissEvent
import app.snackbar.SnackbarRequest
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class RecorderCloseAction(
    private val viewModel: RecorderViewModel
) : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        viewModel.recorderEventsTracker.events.dispatcher.send(
            TrackingEvent(
                "screen_recorder",
                "Button Clicked",
                properties = DismissEvent
            )
        )
        return SnackbarRequest.DismissAction.DISMISS
    }
}
