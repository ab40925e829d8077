/*
 * Handles bottom-navigation selections for the main activity. It first refuses the tap while the
 * nav controller has no current destination. Otherwise it dispatches a tracking event for the
 * recorder, gallery or settings item, then asks NavigationUI to navigate. The boolean it returns
 * tells the navigation view whether to show the tapped item as selected.
 */
package app.ui.main

import android.view.MenuItem
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.analytics.TrackingEvent
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.main.MainActivity

class NavItemSelectedListener(
    val activity: MainActivity,
) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // No destination yet: ignore the selection
        if (activity.navController.currentBackStackEntry?.destination == null)
        {
            // Returning false leaves the tapped item unselected, and nothing is tracked.
            return false
        }


        //TRACKING EVENT
        when (item.itemId) {
            // Item ids other than these three dispatch no tracking event but still reach the
            // navigation call below.
            R.id.nav_recorder -> activity.vm.navigationBarViewModel.events.dispatcher.dispatch(
                TrackingEvent(
                    "screen_recorder",
                    "NavVideoButton Clicked"
                )
            )
            R.id.nav_gallery -> activity.vm.navigationBarViewModel.events.dispatcher.dispatch(
                TrackingEvent(
                    "screen_gallery",
                    "NavGalleryButton Clicked"
                )
            )
            R.id.nav_settings -> activity.vm.navigationBarViewModel.events.dispatcher.dispatch(
                TrackingEvent(
                    "screen_settings",
                    "NavSettingsButton Clicked"
                )
            )
        }
        // NavigationUI navigates to the destination whose id matches the item id; its true or
        // false result decides whether the item is highlighted.
        return NavigationUI.onNavDestinationSelected(item, activity.navController)
    }
}
