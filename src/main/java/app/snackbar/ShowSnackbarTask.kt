/*
 * Runnable that dismisses any current snackbar, then builds, shows and stores a new one from the
 * request, logging rather than rethrowing any exception raised along the way.
 */
package app.snackbar

import android.util.Log
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

class ShowSnackbarTask(private val ui: SnackbarModuleUI, private val request: SnackbarRequest) : Runnable {
    override fun run() {
        try {
            ui.dismissSnackbar()
            ui.snackbar = ui.makeSnackbar(request).apply { show() }
        } catch (e: Exception) {
            Log.e("ShowSnackbarTask", "Could not show snackbar", e)
        }
    }
}
