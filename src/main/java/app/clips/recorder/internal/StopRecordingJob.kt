package app.clips.recorder.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class StopRecordingJob(private val viewModel: RecorderViewModel) {
    suspend operator fun invoke(ctx: CoroutineScope) {
        // maxDuration is in seconds, e.g. 60 becomes 60000 ms.
        val maxDurationMs: Long = TimeUnit.SECONDS.toMillis(viewModel.maxDuration.value!!.toLong())

        delay(maxDurationMs) // Next statements are executed when maxDurationMs ms. elapsed.
        if (ctx.isActive) { // Stop only if this job is still active.
            viewModel.requestStopRecording()
        }

        // Mark we're finished
        viewModel.recordingJob = null
    }
}
