package app.clips.recorder.internal

import kotlinx.coroutines.delay
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.recorder.RecorderViewModel

/**
 * Enables the record button (to stop) once the minimum recording length has passed.
 */
internal class UpdateUiCoroutine(
    private val viewModel: RecorderViewModel
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(viewModel) {
            // The resource value is read as milliseconds. If the job is cancelled during the
            // delay, the selector stays as it was.
            delay(resourcesProvider.getInteger(R.integer.min_recording_length).toLong())
            recordButtonState.value = RecorderViewModel.ButtonState.ENABLED_VISIBLE
        }
    }
}
