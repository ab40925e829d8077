package app.clips.core.common.ui.onboarding;

import net.syravan.android.clips.ui.onboarding.OnboardingFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one OnboardingFragment.
 */
public interface OnboardingComponent {
    void injectInto(OnboardingFragment fragment);
}
