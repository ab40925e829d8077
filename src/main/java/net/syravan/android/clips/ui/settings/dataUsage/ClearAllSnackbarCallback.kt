package net.syravan.android.clips.ui.settings.dataUsage

import app.snackbar.SnackbarRequest

/**
 * The action of the snackbar telling how much space clearing all downloads freed: it only closes
 * the snackbar.
 */
object ClearAllSnackbarCallback : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction = SnackbarRequest.DismissAction.DISMISS
}
