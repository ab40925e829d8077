/*
 * Takes over touch handling on the detail icon. It logs an icon-click event with MoreEvent
 * properties when the finger goes down, fires the view's click when the finger lifts, and consumes
 * every touch event.
 */
package app.clips.detail

import android.view.MotionEvent
import android.view.View
import app.analytics.TrackingEvent
import app.clips.analytics.events.MoreEvent
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class IconTouchListener(private val fragment: MediaDetailFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            fragment.vm.analytics.run {
                events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Icon Clicked", properties = MoreEvent(events)))
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // performClick runs the view's OnClickListener, so the click action happens on release
            // while the analytics event goes out on press.
            view.performClick()
        }
        // Returning true consumes the touch so the view does not click a second time.
        return true
    }
}
