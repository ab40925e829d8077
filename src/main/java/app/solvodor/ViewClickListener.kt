/*
 * On click, the view model first handles back navigation and then records the icon click for
 * tracking.
 */
package app.solvodor

import android.view.View
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class ViewClickListener(private val fragment: SolvoDorFullFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.viewModel.onBackPressed()
        fragment.viewModel.trackIconClicked()
    }
}
