/*
 * Bottom-navigation reselect listener that ignores reselection, so tapping the current tab
 * triggers nothing here.
 */
package app.ui.main

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

object EmptyNavItemListener : BottomNavigationView.OnNavigationItemReselectedListener {
    override fun onNavigationItemReselected(item: MenuItem) {
        //On re-selection we do nothing
    }
}
