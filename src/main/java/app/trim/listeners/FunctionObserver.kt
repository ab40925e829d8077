/*
 * Wraps a lambda as a LiveData Observer and forwards each emitted value unchanged.
 */
package app.trim.listeners

import androidx.lifecycle.Observer

class FunctionObserver(val function: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        function(t)
    }
}
