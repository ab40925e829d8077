/*
 * Suspend action that runs the audio start action for the given fragment on the default
 * dispatcher, off the main thread.
 */
package app.clips.recorder.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class StartAudioEventCoroutine(
    private val fragment: RecorderFragment
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(fragment) {
            withContext(Dispatchers.Default) {
                // this@with refers to the fragment, because inside withContext, this is the
                // coroutine scope.
                AudioStartAction(this@with).invoke()
            }
        }
    }
}
