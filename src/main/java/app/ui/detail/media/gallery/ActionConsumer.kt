package app.ui.detail.media.gallery

import android.annotation.SuppressLint
import androidx.activity.result.ActivityResultCallback

/**
 * Adapts a lambda to ActivityResultCallback, passing every value, including null, straight through.
 */
class ActionConsumer(private val action: (Any?) -> Unit) : ActivityResultCallback<Any?> {
    override fun onActivityResult(@SuppressLint("UnknownNullness") value: Any?) = action.invoke(value)
}
