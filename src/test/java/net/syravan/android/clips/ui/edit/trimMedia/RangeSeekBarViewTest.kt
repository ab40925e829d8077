/*
 * Drives a RangeSeekBarView under Robolectric with synthetic touch events and checks where each
 * thumb lands, using a listener that records every onSeek and onSeekEnd call. The view is laid out
 * by hand so its track is exactly 200 px between two 16 px paddings, which makes each pixel of
 * drag half a percent.
 */
package net.syravan.android.clips.ui.edit.trimMedia

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.trim.listeners.RangeSeekListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Dragging the trimmer's thumbs: seek callbacks in percent, and the minimum selection between them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RangeSeekBarViewTest {
    /**
     * Down time and event time are the same instant, and y stays at 10 px inside the 64 px height,
     * so only the action and x vary between events.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
    }

    @Test
    fun dragsReportPercentAndKeepTheMinimumSelection() {
        val view = RangeSeekBarView(RuntimeEnvironment.getApplication(), null)
        view.setPadding(16, 0, 16, 0)
        val track = 200
        // The width is the track plus both paddings plus one thumb, so the thumb centres can move
        // across exactly 200 px.
        view.layout(0, 0, track + 32 + view.thumbWidth, 64)
        view.setDuration(10_000)
        view.setMinSelectionInterval(1_000)
        val seeks = mutableListOf<Pair<Int, Float>>()
        val ends = mutableListOf<Pair<Int, Float>>()
        view.listeners.add(object : RangeSeekListener {
            override fun onSeekBegin(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float) {}
            override fun onSeekMove(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float) {}
            override fun onSeek(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float) { seeks += index to progress }
            override fun onSeekEnd(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float) { ends += index to progress }
        })

        // the end thumb, dragged half the track to the left
        val endX = 16f + track + view.thumbWidth / 2f
        // The end thumb's centre sits at 16 + 200 + thumbWidth / 2. Moving it 100 px to the left
        // is half of the 200 px track, so the thumb reports 50 %.
        touch(view, MotionEvent.ACTION_DOWN, endX)
        touch(view, MotionEvent.ACTION_MOVE, endX - track / 2)
        touch(view, MotionEvent.ACTION_UP, endX - track / 2)
        assertEquals(1 to 50f, seeks.last())
        assertEquals(1 to 50f, ends.last())

        // the start thumb, dragged past the end one, stops a minimum selection (10 %) before it
        val startX = 16f + view.thumbWidth / 2f
        touch(view, MotionEvent.ACTION_DOWN, startX)
        // The start thumb is asked to move 200 px right, past the end thumb at 50 %. The 1 000 ms
        // minimum of a 10 000 ms duration is 10 %, so the thumb is held at 50 − 10 = 40 %.
        touch(view, MotionEvent.ACTION_MOVE, startX + track)
        touch(view, MotionEvent.ACTION_UP, startX + track)
        assertEquals(0 to 40f, seeks.last())
        assertEquals(40f, view.thumbs[0].value)
        // pixelX is measured from the track's start, without padding: 40 / 100 × 200 = 80 px.
        assertEquals(view.thumbs[0].value / 100f * track, view.thumbs[0].pixelX)
    }
}
