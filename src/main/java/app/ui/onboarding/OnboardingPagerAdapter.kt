/*
 * Feeds a ViewPager2 with three onboarding pages, creating a new OnboardingPageFragment per
 * position and passing that position under "position", which the fragment reads to choose its
 * layout.
 */
package app.ui.onboarding

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment =
        OnboardingPageFragment().also {
            it.arguments = Bundle().apply {
                this.putInt("position", position)
            }
        }
}
