/*
 * Shows one onboarding step. The "position" argument picks the step 1 or step 2 layout for 0 or 1,
 * and any other value, or a null arguments bundle, shows step 3.
 */
package app.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.syravan.android.clips.R

class OnboardingPageFragment() : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = when (arguments?.getInt("position")) {
        // A bundle without the key makes getInt return 0, which shows step 1.
        0 -> inflater.inflate(R.layout.onboarding_step_1_layout, container, false)
        1 -> inflater.inflate(R.layout.onboarding_step_2_layout, container, false)
        else -> inflater.inflate(R.layout.onboarding_step_3_layout, container, false)
    }
}
