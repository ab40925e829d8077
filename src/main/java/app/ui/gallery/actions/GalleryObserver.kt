/*
 * Adapts a plain callback to a lifecycle Observer, forwarding every value, null included.
 */
package app.ui.gallery.actions

import androidx.lifecycle.Observer

class GalleryObserver (val callback : (Any?) -> Unit) : Observer<Any?>
{
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }

}
