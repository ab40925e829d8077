/*
 * Forwards a row click to the adapter's listener, passing the item at the position captured at
 * bind time.
 */
package app.gallery.media

import android.view.View

class ItemClickListener(
    private val adapter: MediaAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener?.onItemClick(adapter.items[position])
    }

}
