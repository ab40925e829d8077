/*
 * Mutable snackbar description: a message, optional duration, label and action, and a callback
 * given the snackbar and the dismiss cause.
 */
package app.snackbar

import com.google.android.material.snackbar.Snackbar

class SnackbarRequest(
    var message: String,
    var duration: Int?
) {
    var actionLabel: String? = null
    var action: (() -> DismissAction)? = null
    var callback: ((Snackbar?, DismissCause) -> Unit)? = null

    enum class DismissAction {
        NONE,
        DISMISS
    }

    enum class DismissCause {
        MANUAL,
        TIMEOUT,
        BUTTON
    }
}
