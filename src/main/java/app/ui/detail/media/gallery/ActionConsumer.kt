package app.ui.detail.media.gallery

import android.annotation.SuppressLint
import k.a.e.b

/**
 * Adapts a lambda to b, passing every value, including null, straight through.
 */
class ActionConsumer(private val action: (Any?) -> Unit) : b<Any?> {
    override fun a(@SuppressLint("UnknownNullness") value: Any?) = action.invoke(value)
}
