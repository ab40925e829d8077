/*
 * Adapts a Kotlin function to an ActivityResultCallback, passing each activity result straight to
 * that function.
 */
package app.clips.detail

import androidx.activity.result.ActivityResultCallback

class CallbackConsumer<T>(private val function: (T) -> Unit) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        function.invoke(result)
    }
}
