/*
 * Supplies the snackbar dismiss action as a callback.
 */
package app.clips.detail

import app.snackbar.SnackbarRequest

object NullDismissResultProvider : () -> SnackbarRequest.DismissAction {
    override fun invoke() = SnackbarRequest.DismissAction.DISMISS
}
