/*
 * Adapts a lambda to a lifecycle Observer, calling it with each changed value.
 */
package app.solvodor

import androidx.lifecycle.Observer

class ListObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        handler(value)
    }
}
