/*
 * Runs when the headsets tooltip popup closes. It hides the shadow overlay, clears the fragment's
 * tooltip reference and tracks a screen_recorder Button Clicked event tagged with the current
 * media type.
 */
package app.clips.recorder.internal

import android.view.View
import app.analytics.TrackingEvent
import app.clips.analytics.events.MediaTypeProps
import app.ui.binding.CameraScreenBinding
import net.syravan.android.clips.ui.recorder.RecorderFragment
import android.widget.PopupWindow

internal class PopupDismissListener(
    private val binding: CameraScreenBinding,
    private val fragment: RecorderFragment
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        with(binding) {
            shadow.visibility = View.GONE
            // Clearing the reference turns a later dismiss call from the click listener into a
            // no-op.
            fragment.headsetsTooltip = null
            with(RecorderFragment.viewModelOf(fragment).recorderEventsTracker) {
                // Throws if the view model's media type has no value yet, because the tracker
                // unwraps it with !!.
                val mediaType = getTrackedMediaType()
                events.dispatcher.track(
                    TrackingEvent("screen_recorder", "Button Clicked", properties = MediaTypeProps(mediaType))
                )
            }
        }
    }
}
