package net.syravan.android.clips.ui.settings.dataUsage

import app.video.surface.dialog.DialogParameters

/**
 * The buttons of the clear-all dialog: [which] 0 is the clear button, which deletes every
 * downloaded video effect and closes the dialog; 1 is the cancel button, which only cancels it.
 */
class ClearAllDialogListener(
    private val which: Int,
    private val fragment: DataUsageFragment
) : () -> DialogParameters.Action {
    override fun invoke(): DialogParameters.Action {
        return when (which) {
            0 -> {
                fragment.viewModel.clearAllEffects()
                DialogParameters.Action.DISMISS
            }
            else -> DialogParameters.Action.CANCEL
        }
    }
}
