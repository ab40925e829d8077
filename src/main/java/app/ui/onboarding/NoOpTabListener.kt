/*
 * TabLayoutMediator strategy that leaves every tab as created, with no text or icon set.
 */
package app.ui.onboarding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object NoOpTabListener : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        //No Op in this case
    }
}
