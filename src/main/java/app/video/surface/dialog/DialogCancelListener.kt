/*
 * Forwards a cancel of the dialog to the cancelCallback in its parameters, if one is set.
 */
package app.video.surface.dialog

import android.content.DialogInterface

internal class DialogCancelListener(private val dialog: CustomAlertDialog) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) {
        dialog.parameters.cancelCallback?.invoke()
    }

}
