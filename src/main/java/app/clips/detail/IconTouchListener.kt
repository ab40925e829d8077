package app.clips.detail

import android.view.MotionEvent
import android.view.View
import app.analytics.TrackingEvent
import app.clips.analytics.events.MoreEvent
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class IconTouchListener(private val fragment: MediaDetailFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Tracks only ACTION_DOWN, so one gesture sends a single analytics event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            fragment.vm.analytics.run {
                events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Icon Clicked", properties = MoreEvent(events)))
            }
        }
        view.performClick()
        // Returning false lets the view keep handling the touch itself.
        return false
    }
}
