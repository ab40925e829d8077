/*
 * Replaces the module's current dialog with a new CustomAlertDialog for the given parameters: the
 * old one is dismissed first and the new one is stored back on the module. Any exception,
 * including a null context failing the assertion or a failing dismiss, is logged as a warning
 * instead of propagating.
 */
package app.video.surface.dialog

import android.app.AlertDialog
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.util.ui.dialog.DialogModuleUI

internal class DialogShowRunnable(
        private val dialogModule: DialogModuleUI,
        private val dialogParameters: DialogParameters
) : Runnable {

    override fun run() {
        try {
            dialogModule.dismissDialog()
            val dialog: AlertDialog = CustomAlertDialog(dialogModule.context!!, dialogParameters)
            dialog.show()
            dialogModule.dialog = dialog
        } catch (e: Exception) {
            val message = e.message ?: ""
            LoggerHolder.logger?.logWarning(MODULE, message)
        }
    }

    companion object {
        private val MODULE = "DialogModuleUI"
    }
}
