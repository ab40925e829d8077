/*
 * Forwards any dismissal of the dialog, including one that follows a cancel, to its parameters'
 * dismissCallback, if set.
 */
package app.video.surface.dialog

import android.content.DialogInterface

internal class DialogDismissListener(private val dialog: CustomAlertDialog)
    : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        dialog.parameters.dismissCallback?.invoke()
    }
}
