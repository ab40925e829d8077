package app.clips.saveshare.ui

import app.snackbar.SnackbarRequest

internal object SaveShareDismissAction : () -> SnackbarRequest.DismissAction {
    /**
     * Always returns DISMISS and performs no other work.
     */
    override fun invoke(): SnackbarRequest.DismissAction {
        return SnackbarRequest.DismissAction.DISMISS
    }
}
