package app.ui.devmenu.listeners

import android.view.View
import net.syravan.android.clips.ui.devmenu.DevMenuFragment

class DevMenuClickListener(private val fragment: DevMenuFragment) : View.OnClickListener {

    /**
     * Any click on the attached view calls navController.navigateUp().
     */
    override fun onClick(buttonView: View) {
        fragment.navController.navigateUp()
    }
}
