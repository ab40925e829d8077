/*
 * Adapts a plain function into an activity result callback. Each result is passed to the function,
 * and the function's return value is dropped.
 */
package app.clips.recorder.internal

import androidx.activity.result.ActivityResultCallback

internal class FunctionConsumer(
    private val function: (Any?) -> Any?
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        function(result)
    }
}
