/*
 * Side-effect-free dialog action; each invocation just returns DISMISS to close the dialog.
 */
package app.clips.saveshare.ui

import app.video.surface.dialog.DialogParameters

internal object SaveShareDismissAction : () -> DialogParameters.Action {
    override fun invoke(): DialogParameters.Action {
        return DialogParameters.Action.DISMISS
    }
}
