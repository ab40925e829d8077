/*
 * Dialog action for the recorder. Invoking it sends a "Button Clicked" tracking event on
 * "screen_recorder", with ButtonDismissProperties, through the view model's tracker dispatcher. It
 * then returns DISMISS so the dialog closes.
 */
package app.clips.recorder.internal

import app.analytics.TrackingEvent
import app.clips.analytics.events.ButtonDismissProperties
import app.video.surface.dialog.DialogParameters
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class RecorderSaveCloseAction(
    private val viewModel: RecorderViewModel
) : () -> DialogParameters.Action {
    override fun invoke(): DialogParameters.Action {
        viewModel.recorderEventsTracker.events.dispatcher.send(
            TrackingEvent(
                    "screen_recorder",
                   "Button Clicked",
                    properties = ButtonDismissProperties
            )
        )
        return DialogParameters.Action.DISMISS
    }
}
