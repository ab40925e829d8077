package app.ui.devmenu.listeners

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to Observer; the lambda's return value is discarded.
 */
class FunctionCollector(private val function: (Any?) -> Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
