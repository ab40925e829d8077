/*
 * Snackbar dismiss callback with no side effects; each call just returns DISMISS.
 */
package app.clips.recorder.internal

import app.snackbar.SnackbarRequest

internal object RecorderDismissFallback : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        return SnackbarRequest.DismissAction.DISMISS
    }
}
