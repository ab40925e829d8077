/*
 * Shows a three-page onboarding carousel with Next and Skip buttons, driven by the page index that
 * OnboardingViewModel keeps in its currentPage LiveData. Next either advances the page through
 * setPage or, on the last page, finishes onboarding. Skip finishes onboarding directly, which
 * saves the shown flag, tracks the click and pops the fragment. The view model's main-thread
 * handler also advances pages on a timer; the fragment clears pending posts before rescheduling in
 * onResume and clears them again in onDestroyView. Pressing back closes the whole activity.
 */
package net.syravan.android.clips.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.TabbedPagerBinding as FragmentOnboardingBinding
import app.ui.onboarding.OnboardingPageChangeListener
import app.ui.onboarding.OnboardingPagerAdapter
import app.clips.analytics.events.ClipIndexProperties
import app.clips.analytics.events.ClipPositionProperties
import app.clips.analytics.events.EventKeyCountProps
import app.analytics.DefaultDispatchers
import app.analytics.DispatcherType
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent
import app.media.core.common.logging.logger.LoggerHolder
import dagger.hilt.android.AndroidEntryPoint
import net.syravan.android.clips.R
import net.syravan.android.widgets.BoldButton
import net.syravan.android.widgets.RegularTextview

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment<OnboardingViewModel, FragmentOnboardingBinding>(), View.OnClickListener {

    /**
     * Binds views by hand. Each lookup first sets missingViewId, so if a view is absent the
     * exception names the first view not found. The root is cast to ScrollView, so the layout's
     * root must be one.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, savedState: Bundle?): FragmentOnboardingBinding {
        val layout = inflater.inflate(R.layout.fragment_onboarding, parent, false)
        // Tracks which view is being looked up so a missing one can be reported by name
        var missingViewId = R.id.next_btn
        val nextBtn = layout.findViewById<BoldButton>(R.id.next_btn)
        if (nextBtn != null) {
            missingViewId = R.id.onboarding_tab_layout
            val tabs = layout.findViewById<TabLayout>(R.id.onboarding_tab_layout)
            if (tabs != null) {
                missingViewId = R.id.onboarding_viewpager
                val pager = layout.findViewById<ViewPager2>(R.id.onboarding_viewpager)
                if (pager != null) {
                    missingViewId = R.id.skip_btn
                    val skipBtn = layout.findViewById<RegularTextview>(R.id.skip_btn)
                    if (skipBtn != null) {
                        return FragmentOnboardingBinding(layout as ScrollView, nextBtn, tabs, pager, skipBtn)
                    }
                }
            }
        }
        val resourceName = layout.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createViewModel(): OnboardingViewModel = ViewModelProvider(this).get(OnboardingViewModel::class.java)

    override fun setupViews(root: View) {
        setBackPressedEnabled(true)
        binding?.apply {
            onboardingViewpager.adapter = OnboardingPagerAdapter(childFragmentManager, lifecycle)
            binding?.let { binding ->
                TabLayoutMediator(binding.onboardingTabLayout, binding.onboardingViewpager) { _, _ -> }.attach()
                // Tabs only show the current page; they must not be tappable
                binding.onboardingTabLayout.touchables?.forEach {
                    it.isEnabled = false
                }
            }
            onboardingViewpager.registerOnPageChangeCallback(
                OnboardingPageChangeListener(
                    this,
                    this@OnboardingFragment
                )
            )
        }
        binding?.apply {
            nextBtn.setOnClickListener(this@OnboardingFragment)
            skipBtn.setOnClickListener(this@OnboardingFragment)
        }
        viewModel.trackingHelper.events.dispatcher.dispatch(ScreenEvent("screen_onboarding"))
    }

    override fun setupObservers() {
        // Every change of currentPage, whether from taps, the auto-advance timer or restored saved
        // state, moves the pager through onPageChangeEvent.
        viewModel.currentPage.observe(this, ::onPageChangeEvent)
    }

    private fun onPageChangeEvent(page: Int) {
        LoggerHolder.logger?.warn("OnboardingFragment", "onPageChangeEvent(page = $page)")
        binding?.onboardingViewpager?.apply {
            setCurrentItem(page)
        }
    }

    override fun onBackPressed() {
        // Finishing the activity means back never returns to an earlier screen while onboarding is
        // shown.
        requireActivity().finish()
    }

    private fun completeOnboarding() {
        // A disabled Next marks onboarding as already completed, so repeated taps on Next or Skip
        // do not save, track and pop more than once.
        if (binding?.nextBtn?.isEnabled == false) return
        binding?.nextBtn?.isEnabled = false
        // The shown flag is written before the back stack is popped.
        viewModel.parametersManager.setOnboardingShown(true)
        viewModel.trackingHelper.events.apply {
            dispatcher.trackEvent(
                TrackingEvent(
                    screenID = "screen_onboarding",
                    event = "CTA GetStarted Clicked",
                    sendTo = DefaultDispatchers.mParticleOnly.toMutableSet().apply { add(DispatcherType.SINGULAR) },
                    properties = EventKeyCountProps(this, 3)
                )
            )
        }
        // Removes this fragment from the navigation back stack, revealing the destination below
        // it.
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending auto-advance posts so the timer does not change pages while there is no
        // view; onResume schedules the timer again.
        viewModel.handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        if (v == binding?.nextBtn) {
            // Index 2 is the last of the three pages, so Next there completes onboarding instead
            // of advancing.
            if (viewModel.currentPage.value == 2) {
                completeOnboarding()
            } else {
                viewModel.trackingHelper.apply {
                    events.dispatcher.trackEvent(
                        TrackingEvent(
                            screenID = "screen_onboarding",
                            event = "CTA Next Clicked",
                            properties = ClipPositionProperties(events, (viewModel?.currentPage?.value ?: 0) + 1)
                        )
                    )
                }
                // setPage also restarts the auto-advance timer, so the new page gets a full
                // timeout.
                viewModel.setPage(viewModel.currentPage.value!! + 1)
            }
        } else if (v == binding?.skipBtn) {
            viewModel.trackingHelper.apply {
                events.dispatcher.trackEvent(
                    TrackingEvent(
                        screenID = "screen_onboarding",
                        event = "CTA Skip Clicked",
                        properties = ClipIndexProperties(events, (viewModel?.currentPage?.value ?: 0) + 1)
                    )
                )
            }
            // Skip completes onboarding from any page, after its own tracking event has been sent.
            completeOnboarding()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing first ensures only one post is pending, even though the view model's init has
        // already scheduled one.
        viewModel.handler.removeCallbacksAndMessages(null)
        viewModel.scheduleAutoAdvance()
    }

    companion object {
        const val PAGE_INDEX_START = 0
    }
}
