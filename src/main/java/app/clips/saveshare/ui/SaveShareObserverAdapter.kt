/*
 * Wraps a plain function as a LiveData Observer and passes it each emitted value.
 */
package app.clips.saveshare.ui

import androidx.lifecycle.Observer

class SaveShareObserverAdapter(
    private val function: (Any) -> Unit,
) : Observer<Any>{
    override fun onChanged(t: Any) {
        function(t)
    }
}
