/*
 * Hosts a horizontal RecyclerView with two header labels, keeping the right header pinned over the
 * item at firstRightItemPosition and sliding the left header along just before it as the list
 * scrolls. Callers set the adapter, call setupRecyclerView to install the horizontal layout
 * manager and scroll listener, set firstRightItemPosition, then call updateHeaderVisibility. Each
 * update reads and adjusts the headers' current x values, so header positions carry over from one
 * scroll event to the next. setLeftItemsSize replaces every item decoration with a spacing chosen
 * from window width and density, plus a header gap before the first right item.
 */
package net.syravan.android.util.ui.recyclerView

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.ui.recycler.item.decoration.HeaderItemDecoration
import app.shared.ui.recycler.item.decoration.SpacingItemDecoration

import net.syravan.android.clips.R

class HorizontalRecyclerViewStickyHeaders(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Backed directly by the inner RecyclerView's adapter, with no separate storage.
     */
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
        }

    private val recyclerView: RecyclerView
    private val leftHeaderView: TextView
    private val rightHeaderView: TextView

    private var rightHeaderEnabled = false
    /**
     * The right header follows this item; changing it has no effect on the headers until
     * updateHeaderVisibility or the next scroll.
     */
    var firstRightItemPosition = 0

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.horizontal_recycler_with_headers_layout, this, true)

        // The inflated layout must contain these three ids, or construction fails with a
        // NullPointerException.
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)!!
        leftHeaderView = findViewById<TextView>(R.id.header_left_tv)!!
        rightHeaderView = findViewById<TextView>(R.id.header_right_tv)!!
    }

    fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager.isAutoMeasureEnabled = true
        recyclerView.setLayoutManager(layoutManager)
        // Every scroll change re-runs the header placement, passing the listener's fourth value as
        // dx.
        recyclerView.setOnScrollChangeListener { _, _, _, dx, _ ->
            updateStickyHeaders(dx)
        }
    }

    /**
     * The right header snaps to the target item's window x while that item is laid out; otherwise
     * it drifts by dx until it reaches 0, where it is clamped.
     */
    private fun updateStickyHeaders(dx: Int) {
        val targetPosition = firstRightItemPosition
        // Null when the target position is not currently attached, for example after it has
        // scrolled out of view.
        val firstVisibleView = (recyclerView.layoutManager as LinearLayoutManager?)?.findViewByPosition(targetPosition)

        if (firstVisibleView != null) {
            rightHeaderView.visibility = View.VISIBLE
        }

        val position = IntArray(2).apply {
            firstVisibleView?.getLocationInWindow(this)
        }

        if (firstVisibleView != null) rightHeaderView.x = position[0].toFloat()
        else if (rightHeaderView.x > 0) {
            rightHeaderView.x += dx.toFloat()
        }

        // Example: x = 30 and dx = -50 gives -20, which is clamped to 0 so the header stays at the
        // left edge.
        if (rightHeaderView.x <= 0) {
            rightHeaderView.x = 0f
        }

        if (rightHeaderEnabled) {
            // Places the left header flush against the right header's left edge, for example right
            // x 300 and width 120 give a left x of 180.
            leftHeaderView.x = rightHeaderView.x.minus(leftHeaderView.width)

            /*
           If the left and right headers overlap, move the left header along the x axis
         */
            val leftHeaderPosition = IntArray(2).apply {
                // Measuring with UNSPECIFIED gives the label's natural width, which the overlap
                // test reads as measuredWidth.
                leftHeaderView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                leftHeaderView.getLocationOnScreen(this)
            }
            val rightHeaderPosition = IntArray(2).apply {
                rightHeaderView.getLocationOnScreen(this)
            }
            with(
                leftHeaderView.measuredWidth
            ) {
                // If the left header's right edge reaches the right header on screen, and neither
                // edge is at 0, the left header also moves by dx.
                if (
                    (this.plus(leftHeaderPosition[0]) >= rightHeaderPosition[0]) && (this.plus(leftHeaderPosition[0]) != 0 && rightHeaderPosition[0] != 0)
                ) leftHeaderView.x += dx.toFloat()
            }

            // The left header is never placed to the right of the container's left edge.
            if (leftHeaderView.x >= 0)
                leftHeaderView.x = 0f
        }
    }

    fun updateHeaderVisibility() {
        // Position 0 means there is no left group, so the left header is hidden.
        rightHeaderEnabled = firstRightItemPosition > 0

        if (!rightHeaderEnabled) leftHeaderView.visibility = View.GONE
        else leftHeaderView.visibility = View.VISIBLE

        // A dx of 0 applies only the snapping and clamping steps.
        updateStickyHeaders(0)
    }

    fun scrollToPosition(position: Int) {
        (when (position) {
            // Positions 0 and 1 both scroll to index 0, and any other value is used as given.
            0 -> defaultIndex
            1 -> defaultIndex
            else -> position
        }).let {
            recyclerView.scrollToPosition(it)
        }
    }

    fun setLeftItemsSize(size: Int) {

        try {
            // Removes decorations from index 0 until none remain, so repeated calls do not stack
            // spacing, including decorations added elsewhere.
            while (recyclerView.itemDecorationCount > 0) {
                recyclerView.itemDecorationCount.let {
                    if (it > 0) recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0))
                    else throw IndexOutOfBoundsException("0 is an invalid index for size $it")
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        // Width of the current window in pixels
        val screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            // API 30 and later measure the current window's bounds, while older versions use the
            // default display size.
            val windowMetrics =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            windowMetrics.bounds.right - windowMetrics.bounds.left
        } else {
            val point = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay?.getSize(point)
            point.x
        }

        // At 1080 px or wider, 17 dp spacing is added only when density is at most 2.5. Narrower
        // windows use 9, 15, 4 or 14 dp by density band, for example 720 px at density 2.0 gets 4
        // dp, which is 8 px.
        if (screenWidth >= 1080) {
            if (context.resources.displayMetrics.density <= 2.5f) {
                val result = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.resources.displayMetrics).toInt()
                val spacingItemDecoration = SpacingItemDecoration(result)
                recyclerView.addItemDecoration(spacingItemDecoration)
            }
        } else if (context.resources.displayMetrics.density <= 1.5f) {
            val result = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, context.resources.displayMetrics).toInt()
            val spacingItemDecoration = SpacingItemDecoration(result)
            recyclerView.addItemDecoration(spacingItemDecoration)
        } else if (context.resources.displayMetrics.density <= 1.75f) {
            val result = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.resources.displayMetrics).toInt()
            val spacingItemDecoration = SpacingItemDecoration(result)
            recyclerView.addItemDecoration(spacingItemDecoration)
        } else if (context.resources.displayMetrics.density <= 2f) {
            val result = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
            val spacingItemDecoration = SpacingItemDecoration(result)
            recyclerView.addItemDecoration(spacingItemDecoration)
        } else {
            val result = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics).toInt()
            val spacingItemDecoration = SpacingItemDecoration(result)
            recyclerView.addItemDecoration(spacingItemDecoration)
        }

        // size counts the left items, so the 28 dp header gap is attached at index size - 1. A
        // size of 0 adds no header decoration.
        if (size > 0) {
            val result =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, context.resources.displayMetrics).toInt()
            recyclerView.addItemDecoration(HeaderItemDecoration(result, size - 1))
        }
    }

}
