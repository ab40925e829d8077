/*
 * When a dialog closes, the fragment's activity window is set to keep the soft keyboard hidden,
 * which undoes the keyboard forced open for the rename dialog.
 */
package app.clips.detail

import android.content.DialogInterface
import android.view.WindowManager
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class DialogDismissListener(private val fragment: MediaDetailFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // requireActivity throws if the fragment is no longer attached when the dialog closes.
        fragment.requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
