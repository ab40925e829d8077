/*
 * Wraps a (T) -> Unit function as a lifecycle Observer that passes each changed value to it.
 */
package app.solvodor

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function.invoke(t)
    }
}
