/*
 * Adapts a function to a lifecycle Observer, forwarding each changed value to it.
 */
package app.clips.detail

import androidx.lifecycle.Observer

class ObserverWrapper<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(it: T) {
        function.invoke(it)
    }
}
