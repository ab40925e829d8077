package app.ui.detail.media.gallery

import k.p.w

/**
 * Adapts a lambda to w; the lambda's return value is discarded.
 */
class ActionObserver(private val action: (Any?) -> Any?) : w<Any?> {
    override fun a(value: Any?) {
        action.invoke(value)
    }
}
