/*
 * A function object that always returns the dialog's DISMISS action when invoked.
 */
package clips.realtime.audio

import app.video.surface.dialog.DialogParameters.Action as DialogAction

object DismissFactoryOne : () -> DialogAction {
    override fun invoke(): DialogAction {
        return DialogAction.DISMISS
    }
}
