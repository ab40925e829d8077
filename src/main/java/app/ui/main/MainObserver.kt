/*
 * Adapts a callback to a lifecycle Observer, forwarding every value, null included.
 */
package app.ui.main

import androidx.lifecycle.Observer

class MainObserver (val callback : (Any?) -> Unit) : Observer<Any?>
{
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }

}
