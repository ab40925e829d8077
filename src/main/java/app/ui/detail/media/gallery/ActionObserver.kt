package app.ui.detail.media.gallery

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to Observer; the lambda's return value is discarded.
 */
class ActionObserver(private val action: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        action.invoke(value)
    }
}
