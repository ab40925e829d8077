/*
 * Side-effect-free snackbar callback; every invocation simply answers DISMISS and does nothing
 * else.
 */
package app.clips.recorder.internal

import app.snackbar.SnackbarRequest

internal object RecorderDismissResult : () -> SnackbarRequest.DismissAction {
    override fun invoke(): SnackbarRequest.DismissAction {
        return SnackbarRequest.DismissAction.DISMISS
    }
}
