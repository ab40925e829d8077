/*
 * Supplies the dismiss action as a dialog button callback.
 */
package app.clips.detail

import app.video.surface.dialog.DialogParameters

object DismissDialogProvider : () -> DialogParameters.Action {
    override fun invoke() = DialogParameters.Action.DISMISS
}
