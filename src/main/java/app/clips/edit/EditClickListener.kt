/*
 * Click listener that forwards any click on its view to the edit view model's handleBackPressed.
 */
package app.clips.edit

import android.view.View
import net.syravan.android.clips.ui.edit.EditFragment

internal class EditClickListener(private val fragment: EditFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireEditViewModel().handleBackPressed()
    }
}
