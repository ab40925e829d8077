/*
 * Both titles sit in one FrameLayout row above the list and start hidden. updateHeaderVisibility
 * reads the layout manager's visible positions to decide whether each title shows, and moves
 * rightHeader by translationX. It runs on every scroll once setupRecyclerView has installed the
 * horizontal layout manager and the scroll listener, and again after scrollToPosition. The two
 * setters only store their values and redraw nothing, so they should be called before the next
 * scroll or scrollToPosition.
 */
package net.syravan.android.clips.ui.recorder.videoEffects

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list with a row of two section titles above it: [leftHeader] over the first
 * setLeftItemsSize items, and [rightHeader] starting at the item set by setFirstRightItemPosition
 * and sliding with it until it reaches the left edge, where it stays.
 */
class StickyHeadersRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val recyclerView = RecyclerView(context)
    val leftHeader = TextView(context)
    val rightHeader = TextView(context)

    /**
     * Number of items under the left title; 0 keeps the left title hidden.
     */
    private var leftItemsSize = 0
    /**
     * Adapter position of the first item under the right title.
     */
    private var firstRightItemPosition = -1

    /**
     * Goes straight to the inner RecyclerView, so the adapter can be set before or after
     * setupRecyclerView.
     */
    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
        }

    init {
        orientation = VERTICAL
        val headerRow = FrameLayout(context)
        // Both titles are anchored at the start of the same frame, so the right title overlaps the
        // left until its translationX pushes it along.
        headerRow.addView(leftHeader, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START))
        headerRow.addView(rightHeader, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START))
        addView(headerRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        leftHeader.visibility = View.GONE
        rightHeader.visibility = View.GONE
    }

    /**
     * Without this call the layout manager is null, and updateHeaderVisibility then treats the
     * list as not yet laid out.
     */
    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateHeaderVisibility()
            }
        })
    }

    fun setLeftItemsSize(size: Int) {
        leftItemsSize = size
    }

    /**
     * -1 when there is no right section.
     */
    fun setFirstRightItemPosition(position: Int) {
        firstRightItemPosition = position
    }

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
        // Posted rather than run at once, so the visible positions are read after the requested
        // scroll has had a chance to be laid out.
        post { updateHeaderVisibility() }
    }

    fun updateHeaderVisibility() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
        // Before the first layout nothing is visible yet; the sections are then judged from the
        // start of the list.
        val first = if (firstVisible == RecyclerView.NO_POSITION) 0 else firstVisible

        // With leftItemsSize 5, a first visible position of 3 shows the left title and a first
        // visible position of 5 hides it.
        leftHeader.visibility = if (leftItemsSize > 0 && first < leftItemsSize) View.VISIBLE else View.GONE

        if (firstRightItemPosition < 0) {
            rightHeader.visibility = View.GONE
            return
        }
        // Before any layout, lastVisible is NO_POSITION, and the title is shown rather than
        // hidden.
        val rightShown = lastVisible == RecyclerView.NO_POSITION || lastVisible >= firstRightItemPosition
        rightHeader.visibility = if (rightShown) View.VISIBLE else View.GONE
        // This is null when that item has no attached view, either because it is still off screen
        // to the right or because it has been scrolled past.
        val firstRightView = layoutManager?.findViewByPosition(firstRightItemPosition)
        rightHeader.translationX = when {
            // The title follows the item's left edge, clamped at 0. A left edge of 240 puts it at
            // 240, and a left edge of -30 pins it at 0.
            firstRightView != null -> maxOf(0, firstRightView.left).toFloat()
            // The item has been scrolled past and recycled, so the title stays pinned at the left
            // edge.
            first >= firstRightItemPosition -> 0f
            else -> recyclerView.width.toFloat()
        }
    }
}
