/*
 * Adapts a plain function into a LiveData observer. Each new value is passed to the function, and
 * its return value is dropped.
 */
package app.clips.recorder.internal

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Any?
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
