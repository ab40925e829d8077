/*
 * Saves the view-relative point where each touch on an item begins into the shared adapter, so
 * that ItemLongClickListener can report it later.
 */
package app.gallery.media

import android.view.MotionEvent
import android.view.View

class AdapterTouchListener(private val mediaAdapter: MediaAdapter) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event!!.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mediaAdapter.touchX = event.x.toInt()
                mediaAdapter.touchY = event.y.toInt()
            }
            else -> {}
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false
    }
}
