package net.syravan.android.clips.ui.settings.dataUsage

import app.snackbar.SnackbarRequest
import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * The undo action of the snackbar shown after deleting one effect: the effect is no longer
 * selected for deletion and goes back into the list at the position it had, then the snackbar
 * closes (its dismissal is then reported as BUTTON, so the file is kept).
 */
class UndoSnackbarCallback(
    private val fragment: DataUsageFragment,
    private val videoEffect: VideoEffect,
    private val position: Int
) : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        val viewModel = fragment.viewModel
        viewModel.selectedEffects.remove(videoEffect)
        val list = viewModel.effectsList.value ?: mutableListOf()
        if (videoEffect !in list) {
            list.add(position.coerceIn(0, list.size), videoEffect)
        }
        viewModel.effectsList.value = list
        return SnackbarRequest.DismissAction.DISMISS
    }
}
