/*
 * Suspend action that starts the fragment's audio recording into one output file, which may be
 * null, and returns the fragment's success flag.
 */
package app.clips.recorder.internal

import net.syravan.android.clips.ui.recorder.RecorderFragment
import java.io.File

internal class StartAudioRecordingContinuation(
    private val fragment: RecorderFragment,
    private val outputFile: File?
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean = fragment.startAudioRecording(outputFile)
}
