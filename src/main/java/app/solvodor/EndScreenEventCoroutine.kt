/*
 * Applies the view model's current selection to the realtime audio module, and shows the load
 * issue dialog when that call returns false.
 */
package app.solvodor

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class EndScreenEventCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        val deviceUpdated = fragment.realtimeAudioModule
                .setVoice(fragment.viewModel.currentSelection)

        if (deviceUpdated.not()) {
            fragment.viewModel.showLoadIssueDialog()
        }
    }
}
