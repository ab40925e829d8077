/*
 * Reacts to onboarding page changes by logging the position, storing it in the fragment's view
 * model, and updating the buttons. Position 2 gives the next button its alternative text and hides
 * skip; every other position restores the normal text and shows skip.
 */
package app.ui.onboarding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.media.core.common.logging.logger.LoggerHolder
import app.ui.binding.TabbedPagerBinding as OnboardingViewPagerLayoutFrameBinding
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.onboarding.OnboardingFragment

class OnboardingPageChangeListener(
    val binding: OnboardingViewPagerLayoutFrameBinding,
    val fragment: OnboardingFragment,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The logger is nullable, so nothing is logged when none is set.
        LoggerHolder.logger?.logWarning("OnboardingFragment", "onPageSelected(position = $position)")

        fragment.viewModel.setPage(position)

        if (position == 2) {
            binding.nextBtn.text =
                fragment.getString(R.string.onboarding_step_3_button_alternative)
            // INVISIBLE rather than GONE keeps the skip button's space, so the layout does not
            // shift.
            binding.skipBtn.visibility = View.INVISIBLE
        } else {
            binding.nextBtn.text = fragment.getString(R.string.onboarding_button_next)
            binding.skipBtn.visibility = View.VISIBLE
        }
    }
}
