package app.shared.ui.recycler.item.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [headerSpace] pixels after the item at [lastLeftIndex], the room the right group's header
 * takes between the two groups of a horizontal list.
 */
class HeaderItemDecoration(
    private val headerSpace: Int,
    private val lastLeftIndex: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == lastLeftIndex) {
            outRect.right += headerSpace
        }
    }
}
