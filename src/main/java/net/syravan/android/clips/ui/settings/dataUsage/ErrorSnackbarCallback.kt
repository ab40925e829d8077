package net.syravan.android.clips.ui.settings.dataUsage

import app.snackbar.SnackbarRequest

/**
 * The action of the snackbar telling that clearing the downloads failed: it only closes the
 * snackbar.
 */
object ErrorSnackbarCallback : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction = SnackbarRequest.DismissAction.DISMISS
}
