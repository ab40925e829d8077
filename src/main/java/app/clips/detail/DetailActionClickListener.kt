/*
 * On click, the fragment's view model shows the details and then handles the icon click, in that
 * order.
 */
package app.clips.detail

import android.view.View
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class DetailActionClickListener(private val fragment: MediaDetailFragment) : View.OnClickListener {


    override fun onClick(view: View) {
        fragment.vm.showDetails()
        fragment.vm.onIconClicked()
    }
}
