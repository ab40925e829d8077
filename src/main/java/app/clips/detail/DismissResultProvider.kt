/*
 * Supplies the dismiss action as a dialog result callback.
 */
package app.clips.detail

import app.video.surface.dialog.DialogParameters

object DismissResultProvider : () -> DialogParameters.Action {
    override fun invoke() = DialogParameters.Action.DISMISS
}
