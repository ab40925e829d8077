package net.syravan.android.clips.ui.settings.notifications

import android.view.View

/**
 * The toolbar's navigation icon leaves the notifications screen.
 */
class ToolbarNavigationListener(private val fragment: NotificationsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.navController.navigateUp()
    }
}
