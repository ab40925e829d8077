/*
 * Suspend action that turns the camera on or off for the given recorder fragment, based on the
 * flag it was constructed with.
 */
package app.clips.recorder.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class CameraEventCoroutine(
    private val fragment: RecorderFragment,
    private val enableCamera: Boolean
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (enableCamera) {
            // Starting the camera runs on the main dispatcher, while stopping it runs in the
            // caller's context.
            withContext(Dispatchers.Main) {
                CameraStartAction(fragment).invoke()
            }
        } else {
            fragment.stopCamera()
        }
    }
}
