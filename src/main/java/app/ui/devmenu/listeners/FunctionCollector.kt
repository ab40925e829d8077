package app.ui.devmenu.listeners

import k.p.w

/**
 * Adapts a lambda to w; the lambda's return value is discarded.
 */
class FunctionCollector(private val function: (Any?) -> Any?) : w<Any?> {

    override fun a(value: Any?) {
        function(value)
    }
}
