/*
 * Supplier that returns the dialog CLOSE action every time it is invoked.
 */
package app.clips.edit

import app.video.surface.dialog.DialogParameters.Action as DialogAction

internal object CloseActionSupplier : () -> DialogAction {
    override fun invoke(): DialogAction = DialogAction.CLOSE
}
