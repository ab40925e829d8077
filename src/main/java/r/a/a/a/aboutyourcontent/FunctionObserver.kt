/*
 * Adapts a plain lambda into a lifecycle Observer, calling it with each changed value.
 */
package r.a.a.a.aboutyourcontent

import androidx.lifecycle.Observer

class FunctionObserver<T>(val action: (T) -> Unit): Observer<T> {
    override fun onChanged(t: T) = action(t)
}
