/*
 * Builds the snackbar dismiss handler; each call logs a voice-without-headsets dismissal as a
 * "Button Clicked" event for the current screen, then returns plain dismissal.
 */
package app.solvodor

import app.analytics.TrackingEvent
import app.clips.analytics.events.VoiceWithoutHeadsetsDismissEvent
import app.snackbar.SnackbarRequest
import net.syravan.android.clips.ui.solvoDor.SolvoDorBarFragment
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel

internal class ScreenDismissAction(
    private val owner: SolvoDorBarFragment,
) : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        // The cast throws if the fragment's view model is not a SolvoDorViewModel, so tracking
        // never runs in that case.
        val voiceContext = (owner.viewModel as SolvoDorViewModel).trackingHelper.events
        val tracker = voiceContext.tracker
        val screenID = voiceContext.screenID

        tracker.track(
            TrackingEvent(
                screenID,
                "Button Clicked",
                properties = VoiceWithoutHeadsetsDismissEvent(voiceContext)
            )
        )

        return SnackbarRequest.DismissAction.DISMISS
    }
}
