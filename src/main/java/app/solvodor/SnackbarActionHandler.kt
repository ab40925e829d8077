/*
 * Acts as the snackbar's dismiss callback. Every call records a "Button Clicked" dismiss-Bluetooth
 * tracking event through the view model's tracking helper, whatever the snackbar or cause, and
 * then runs the optional onDismiss hook.
 */
package app.solvodor

import app.analytics.TrackingEvent
import app.clips.analytics.events.DismissBluetoothEvent
import app.snackbar.SnackbarRequest
import com.google.android.material.snackbar.Snackbar
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel

class SnackbarActionHandler(
    private val viewModel: SolvoDorViewModel,
    private val onDismiss: (() -> Unit)?
) : (Snackbar?, SnackbarRequest.DismissCause) -> Unit {
    override fun invoke(snackbar: Snackbar?, cause: SnackbarRequest.DismissCause) {
        val events = viewModel.trackingHelper.events
        events.eventDispatcher.track(
            TrackingEvent(events.screenID, "Button Clicked", properties = DismissBluetoothEvent)
        )
        // A null onDismiss skips the hook. SnackbarDisplayAction passes null, so only tracking
        // runs there.
        onDismiss?.invoke()
    }
}
