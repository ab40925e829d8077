package net.syravan.android.clips.ui.settings.dataUsage

import android.view.View

/**
 * The toolbar's navigation icon leaves the data usage screen.
 */
class NavigationClickListener(private val fragment: DataUsageFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.navController.navigateUp()
    }
}
