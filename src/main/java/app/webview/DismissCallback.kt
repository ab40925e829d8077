/*
 * Callback that always answers with the dialog's DISMISS action.
 */
package app.webview

import app.video.surface.dialog.DialogParameters.Action as DialogAction

internal object DismissCallback : () -> DialogAction {
    override fun invoke(): DialogAction {
        return DialogAction.DISMISS
    }
}
