/*
 * A ViewPager that consumes no touch input, so pages change only from code. It also swaps its
 * private scroller, by reflection, for one that replaces every requested scroll duration with
 * DURATION.
 */
package net.syravan.android.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    init {
        // Replaces the pager's scroller so that page changes always take the same duration
        try {
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = FixedDurationScroller(getContext())
            mScroller.set(this, scroller)
        } catch (e: Exception) {
            // If the field lookup or assignment fails, the stack trace is printed and the pager
            // keeps its default scroller and timing.
            e.printStackTrace()
        }
    }

    /**
     * Returning false from both touch hooks means swipes are neither intercepted from children nor
     * consumed by the pager itself.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    inner class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Whatever duration the pager asks for is discarded in favour of DURATION.
            super.startScroll(startX, startY, dx, dy, DURATION)
        }
    }

    companion object {
        private const val DURATION = 350
    }
}
