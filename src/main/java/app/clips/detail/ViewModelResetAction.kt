/*
 * Dialog callback that tells the view model to show details again and reports no further dialog
 * action.
 */
package app.clips.detail

import app.video.surface.dialog.DialogParameters
import net.syravan.android.clips.ui.detail.MediaDetailViewModel

class ViewModelResetAction(private val viewModel: MediaDetailViewModel) : () -> DialogParameters.Action {
    override fun invoke(): DialogParameters.Action {
        viewModel.showDetails()
        return DialogParameters.Action.NONE
    }
}
