/*
 * Shows a promo screen that invites the user to sign up, filling its title and two images from the
 * view model's bundle LiveData. The fragment gets an AccountPromoViewModel through createViewModel
 * and casts the base type back to it wherever it needs the bundle or the tracker. Both buttons go
 * through one onClick: close only goes back, while sign-up goes back, logs a CTA event and opens
 * login. setupViews also logs a push-click event when the hosting activity's intent came from a
 * push notification.
 */
package net.syravan.android.clips.ui.account.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import net.syravan.android.clips.R
import net.syravan.android.clips.databinding.FragmentAccountPromoBinding
import net.syravan.android.clips.ui.base.IBaseViewModel
import shared.tracking.Analytics
import shared.tracking.repository
import shared.ui.ViewUtils

@AndroidEntryPoint
class AccountPromoFragment : Hilt_AccountPromoFragment<IBaseViewModel, FragmentAccountPromoBinding>(),
    View.OnClickListener {

    companion object {
        const val DEFAULT_ARG_INDEX = 0
    }

    override fun setupObservers() {
        with(viewModel as AccountPromoViewModel) {
            // The fragment is the lifecycle owner here. If the view model never set a value
            // because there was no login bundle, this never runs and the layout's defaults stay.
            bundleLiveData.observe(this@AccountPromoFragment) { bundle ->
                binding?.apply {
                    promoTitleTv.text = getString(
                        R.string.in_app_message_promo_account_bundle_1_title, bundle.title
                    )
                    ViewUtils.loadImage(rightVoiceImg, bundle.coverPicture)
                    ViewUtils.loadImage(leftVoiceImg, bundle.cartoonPicture)
                }
            }
        }
    }

    override fun setupViews(view: View) {
        super.setupViews(view)

        binding?.apply {
            closeBtn.setOnClickListener(this@AccountPromoFragment)
            signUpBtn.setOnClickListener(this@AccountPromoFragment)
        }

        // With no activity or no intent, no push event is logged.
        activity?.intent?.let { intent ->
            if (ViewUtils.isPushIntent(intent, requireContext())) {
                Analytics.trackEvent(
                    null,
                    "PushNotification AccountPromo1 Clicked",
                    repository = (viewModel as AccountPromoViewModel).tracker.dispatcher.repository
                )
            }
        }
    }

    override fun createViewModel(): IBaseViewModel {
        // The view model is scoped to this fragment, so the same instance, and its single bundle
        // load in init, survives configuration changes.
        return ViewModelProvider(this)[AccountPromoViewModel::class.java]
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentAccountPromoBinding.inflate(inflater, container, false)

    override fun onClick(view: View) {
        binding?.let { binding ->
            when (view) {
                binding.closeBtn -> {
                    navController.navigateUp()
                }
                binding.signUpBtn -> {
                    // Leaving this screen before opening login keeps the promo from staying
                    // beneath the login screen on the back stack.
                    navController.navigateUp()
                    Analytics.trackEvent(
                        "promo1iam_screen",
                        "CTA AccountPromoIAM Clicked",
                        repository = (viewModel as AccountPromoViewModel).tracker.dispatcher.repository
                    )
                    navController.navigate(R.id.action_global_nav_login, Bundle())
                }
                // Any other view: nothing to do.
                else -> {}
            }
        }
    }
}
