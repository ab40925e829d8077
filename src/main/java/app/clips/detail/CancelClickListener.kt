/*
 * Handles the rename dialog's cancel button by closing the dialog and then sending a detail-screen
 * button-click event with CancelEvent properties to analytics.
 */
package app.clips.detail

import android.app.AlertDialog
import android.view.View
import app.analytics.TrackingEvent
import app.clips.analytics.events.CancelEvent
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class CancelClickListener(private val fragment: MediaDetailFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // Dismissing the dialog also runs its dismiss listener, if one is set.
        dialog.dismiss()
        fragment.vm.analytics.run {
            events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Button Clicked", properties = CancelEvent(events)))
        }
    }
}
