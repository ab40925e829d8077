/*
 * A singleton function that always returns DISMISS. SnackbarDisplayAction sets it as the
 * snackbar's button action.
 */
package app.solvodor

import app.snackbar.SnackbarRequest

object SnackbarDismissAction : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        return SnackbarRequest.DismissAction.DISMISS
    }
}
