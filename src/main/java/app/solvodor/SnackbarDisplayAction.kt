/*
 * Builds and publishes the Bluetooth-headsets-detected snackbar. It fills a SnackbarRequest with
 * text, timeout, button label, dismiss action and a tracking callback, taking each value from the
 * view model's resources. It then posts the request to the snackbar controller and records a
 * "Snackbar Display" tracking event.
 */
package app.solvodor

import app.analytics.TrackingEvent
import app.clips.analytics.events.BluetoothDetectedStatusEvent
import app.media.core.common.event.EventParam
import app.snackbar.SnackbarRequest
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel

class SnackbarDisplayAction(private val viewModel: SolvoDorViewModel) : () -> Unit {
    override fun invoke() {
        val snackbarRequest =
            SnackbarRequest(viewModel.resources.getString(R.string.alert_bluetooth_headsets_detected_text), null)
        snackbarRequest.duration =
            viewModel.resources.getInteger(R.integer.default_snackbar_timeout)
        snackbarRequest.actionLabel =
            viewModel.resources.getString(R.string.alert_bluetooth_headsets_detected_button)
        snackbarRequest.action = SnackbarDismissAction
        snackbarRequest.callback = SnackbarActionHandler(viewModel, null)
        // The request is fully configured before posting, so anything observing messages already
        // sees the action and the callback set.
        viewModel.snackbarController.messages.value = EventParam(snackbarRequest)
        val events = viewModel.trackingHelper.events
        events.eventDispatcher.track(
            TrackingEvent(events.screenID, "Snackbar Display", properties = BluetoothDetectedStatusEvent)
        )
    }
}
