/*
 * Forwards a long press to the adapter's listener with the bound item, the row view and the last
 * touch-down point that AdapterTouchListener stored.
 */
package app.gallery.media

import android.view.View

class ItemLongClickListener(
    private val adapter: MediaAdapter,
    private val position: Int,
    private val viewHolder: MediaAdapter.MediaViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.listener?.onItemLongPress(
            adapter.items[position],
            viewHolder.itemView,
            adapter.touchX,
            adapter.touchY)
        return false
    }

}
