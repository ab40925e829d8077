/*
 * Invoking this callback sends a "Button Clicked" event for screen_editor through the view model's
 * analytics tracker, with GoBackProps built from the tracker's state. It then calls
 * clearTrimRequest on the same view model.
 */
package app.clips.edit

import app.clips.analytics.events.GoBackProps
import app.analytics.TrackingEvent
import net.syravan.android.clips.ui.edit.EditViewModel

internal class ButtonClickAction(
    private val viewModel: EditViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.run {
            val events = analyticsTracker.events
            // The same events object supplies both the dispatcher that sends the event and the
            // mediaItem property inside it.
            events.dispatcher.track(
                TrackingEvent(
                    screenID = "screen_editor",
                    event = "Button Clicked",
                    properties = GoBackProps(
                        mediaItem = events,
                        voiceEffect = analyticsTracker.voiceSelection,
                        duration = analyticsTracker.startPosition
                    )
                )
            )
            clearTrimRequest()
        }
    }
}
