package app.clips.recorder.internal

import app.analytics.TrackingEvent
import app.clips.analytics.events.DismissEvent
import app.video.surface.dialog.DialogParameters
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class RecorderCloseAction(
    private val viewModel: RecorderViewModel
) : () -> DialogParameters.DialogAction {
    /**
     * Sends a DismissEvent under screen_recorder before returning, and always returns DISMISS.
     */
    override fun invoke(): DialogParameters.DialogAction {
        viewModel.analyticsTracker.recorderEvents.dispatcher.send(
            TrackingEvent(
                "screen_recorder",
                "Button Clicked",
                properties = DismissEvent
            )
        )
        return DialogParameters.DialogAction.DISMISS
    }
}
