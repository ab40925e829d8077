/*
 * Pairs a CarrouselEventTracker with an OnboardingViewModel slot that stays null until assigned.
 */
package app.ui.onboarding

import net.syravan.android.clips.ui.onboarding.OnboardingViewModel
import app.clips.analytics.events.CarrouselEventTracker

class OnboardingViewModelHolder(
    val events : CarrouselEventTracker ) {
        var viewModel : OnboardingViewModel? = null
    }
