/*
 * LiveData observer that passes each changed value to the wrapped function.
 */
package app.clips.edit

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any?) = function.invoke(value)
}
