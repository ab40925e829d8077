/*
 * The login screen shows a terms sentence with two tappable links and three social login buttons,
 * each of which opens a login page in the web launcher. setupViews builds the spanned terms text
 * and makes this fragment the click listener for the buttons. setupObservers reacts to the view
 * model's connectivity flag by toggling a banner and the buttons, and to the login bundle by
 * filling the header and two images. Every view access goes through binding?., so a callback that
 * runs while binding is null changes nothing.
 */
package net.syravan.android.clips.ui.account.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import core.ui.extensions.loadImage
import core.ui.extensions.showMessage

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import net.syravan.android.clips.R
import net.syravan.android.clips.databinding.FragmentLoginBinding
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import net.syravan.android.clips.utils.web.WebLauncher

/**
 * Displays the Login screen
 */
@AndroidEntryPoint
class LoginFragment: Hilt_LoginFragment<LoginViewModel, FragmentLoginBinding>(), View.OnClickListener {

	/**
	 * The app's bus, handed to the web launcher with each login page.
	 */
	@Inject
	lateinit var eventBus: EventBus

	override fun setupObservers() {
		// A true value means no connection; each button is then disabled and drawn at half alpha
		// until a false value restores it.
		viewModel.internetStatus.observe(this@LoginFragment) { shouldShowBanner ->
			binding?.apply {
				if (shouldShowBanner) {
					noConnectionBannerContainer.banner.show()
					googleBtn.disableView()
					twitchBtn.disableView()
					discordBtn.disableView()
				} else {
					noConnectionBannerContainer.banner.hide()
					googleBtn.enableView()
					twitchBtn.enableView()
					discordBtn.enableView()
				}
			}
		}
		viewModel.loginBundle.observe(this@LoginFragment) {
			binding?.apply {
				// The header string takes headerKey as its argument, and the two images load
				// headerValue and twitchUrl respectively.
				headerTitleTv.text =
					getString(R.string.signuporlogin_screen_header_title, it.headerKey)
				rightVoiceImg.loadImage(it.headerValue)
				leftVoiceImg.loadImage(it.twitchUrl)
			}
		}
	}

	override fun setupViews(root: View) {
		binding?.toolbar?.apply {
			setNavigationOnClickListener { requireActivity().onBackPressed() }
		}
		binding?.apply {
			val termsTxt = getString(R.string.signuporlogin_screen_terms_conditions)
			val termsQuery = getString(R.string.signuporlogin_screen_terms)
			// The phrases and the full text are lowercased with the same locale so matching
			// ignores case; with "Accept the Terms" and "terms", termStart is 11 and termEnd is
			// 16.
			val termsQueryLowercase: String = termsQuery.toLowerCase(Locale.getDefault())

			val privacyQuery = getString(R.string.signuporlogin_screen_privacy)

			val privacyQueryLowercase: String = privacyQuery.toLowerCase(Locale.getDefault())

			val spannableString = SpannableStringBuilder(termsTxt)
			val termsStringSpan: LinkSpan
			val privacyStringSpan: LinkSpan
			val termStart = termsTxt.toLowerCase(Locale.getDefault())
				.indexOf(termsQueryLowercase)
			val termEnd = termStart + termsQueryLowercase.length
			val privacyStart = termsTxt.toLowerCase(Locale.getDefault())
				.indexOf(privacyQueryLowercase)
			val privacyEnd = privacyStart + privacyQueryLowercase.length

			// Links are added only when both phrases are found; otherwise the sentence is shown as
			// plain text with no spans.
			if (termStart >= 0 && privacyStart >= 0) {

				val context = requireContext()
				// Each span opens the URL from a string resource with an ACTION_VIEW intent.
				termsStringSpan = LinkSpan {
					context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url))))
				}
				privacyStringSpan = LinkSpan {
					context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))))
				}


				spannableString.setSpan(termsStringSpan, termStart, termEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				spannableString.setSpan(privacyStringSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				// Two color span objects are needed because setting the same span object again on
				// a Spannable moves it instead of adding a second range.
				val blueSpan = ForegroundColorSpan(
					ContextCompat.getColor(context, R.color.colorAccent)
				)
				val blueSpan2 = ForegroundColorSpan(
					ContextCompat.getColor(context, R.color.colorAccent)
				)

				spannableString.setSpan(blueSpan2,
					privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

				spannableString.setSpan(blueSpan, termStart, termEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
			}
			agreeTermsTv.text = spannableString
			// Without LinkMovementMethod, taps on the text would not reach the ClickableSpan
			// handlers.
			agreeTermsTv.movementMethod = LinkMovementMethod.getInstance()
		}

		// This gives the header a placeholder argument; the loginBundle observer replaces it with
		// the real key.
		binding?.headerTitleTv?.text = getString(R.string.signuporlogin_screen_header_title, "...")
		binding?.apply {
			googleBtn.setOnClickListener(this@LoginFragment)
			discordBtn.setOnClickListener(this@LoginFragment)
			twitchBtn.setOnClickListener(this@LoginFragment)
		}
		// A screen view is recorded each time the views are set up.
		viewModel.analytics.events.tracker.screen(screen = "screen_signuporlogin")
	}

	override fun createViewModel(): LoginViewModel {
		// Passing this scopes the view model to this fragment's ViewModelStore.
		return ViewModelProvider(this).get(LoginViewModel::class.java)
	}

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): FragmentLoginBinding {
		// The binding is inflated with attachToParent false, so the root is returned without being
		// added to the container.
		return FragmentLoginBinding.inflate(inflater, container, false)
	}

	private fun View.disableView() {
		isEnabled = false
		alpha = 0.5f
	}

	private fun View.enableView() {
		isEnabled = true
		alpha = 1f
	}

	override fun onClick(view: View) {
		// didOpen stays false when binding is null or the view matches none of the three buttons,
		// so the failure message also appears in those cases.
		var didOpen = false
		binding?.apply {
			val shouldUsePartnerPages = true
			val shouldFinishAfterDone = true
			when (view) {
				// Each branch logs the provider name before launching, and the page title is
				// formed by inserting that provider's label into the shared web view title string.
				googleBtn -> {
					viewModel.analytics.events.tapOnLogin("google")
					didOpen = WebLauncher.launch(
						"https://login.xsolla.com/api/social/google/login_redirect?projectId=YOUR_XSOLLA_PROJECT_ID&login_url=https://accounts.example/api/v1/auth/xsolla&payload={\"source\":\"android-clips\"}", getString(
							R.string.signuporlogin_screen_webview_title,
							getString(R.string.signuporlogin_screen_socialbutton_google)
						), requireContext(), eventBus, shouldUsePartnerPages, shouldFinishAfterDone
					)
				}
				discordBtn -> {
					viewModel.analytics.events.tapOnLogin("discord")
					didOpen = WebLauncher.launch(
						"https://login.xsolla.com/api/social/discord/login_redirect?projectId=YOUR_XSOLLA_PROJECT_ID&login_url=https://accounts.example/api/v1/auth/xsolla&payload={\"source\":\"android-clips\"}", getString(
							R.string.signuporlogin_screen_webview_title,
							getString(R.string.signuporlogin_screen_socialbutton_discord)
						), requireContext(), eventBus, shouldUsePartnerPages, shouldFinishAfterDone
					)
				}
				twitchBtn -> {
					viewModel.analytics.events.tapOnLogin("twitch")
					didOpen = WebLauncher.launch(
						"https://login.xsolla.com/api/social/twitch/login_redirect?projectId=YOUR_XSOLLA_PROJECT_ID&login_url=https://accounts.example/api/v1/auth/xsolla&payload={\"source\":\"android-clips\"}", getString(
							R.string.signuporlogin_screen_webview_title,
							getString(R.string.signuporlogin_screen_socialbutton_twitch)
						), requireContext(), eventBus, shouldUsePartnerPages, shouldFinishAfterDone
					)
				}
			}
		}
		// WebLauncher.launch reports false when it could not open the page.
		if (!didOpen) {
			this.showMessage("Cannot open login -> Browser not available")
		}

	}

	/**
	 * A link span runs the given action on tap; updateDrawState keeps the default link styling
	 * from super and then turns off the underline.
	 */
	class LinkSpan(
		private val onClickAction: () -> Unit
	): ClickableSpan() {
		override fun onClick(view: View) {
			onClickAction()
		}

		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			ds.isUnderlineText = false
		}
	}

	companion object {
		/**
		 * The view model uses this index to pick the first header and the first social button from
		 * the bundle.
		 */
		const val DEFAULT_INDEX: Int = 0
	}
}
