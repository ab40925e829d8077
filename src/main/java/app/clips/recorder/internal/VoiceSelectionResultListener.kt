/*
 * Fragment result callback that reads a voice selection parcelable stored under the VoiceSelection
 * key and passes it to the view model. The request key is ignored.
 */
package app.clips.recorder.internal

import android.os.Bundle
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class VoiceSelectionResultListener(
    private val fragment: RecorderFragment
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        val changedSelection = result.getParcelable<ClipsVoiceSelection>("VoiceSelection")

        with(fragment.requireViewModel()) {
            // If the bundle holds no selection under that key, the current selection stays
            // unchanged.
            if (changedSelection != null) {
                updateVoiceSelection(changedSelection)
            }
        }
    }
}
