/*
 * Shows the user's account screen: the email, the active login providers with icons, and the
 * creation date, plus logout and account-deletion actions. The fragment casts its view model to
 * ClipsAccountViewModel and observes its connection, user and close LiveData, redrawing sections
 * as values arrive. A single onClick handles both rows and tells them apart by comparing the
 * clicked view against the binding's views. Logout goes through a confirmation dialog built from
 * DialogParameters, while deletion opens an email to the support address and dispatches an
 * analytics event.
 */
package net.syravan.android.clips.ui.account.clipsAccount

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import dagger.hilt.android.AndroidEntryPoint

import java.text.DateFormat
import java.text.FieldPosition
import java.util.Calendar
import java.util.Locale

import net.syravan.android.clips.R
import net.syravan.android.clips.analytics.model.AnalyticsButton
import net.syravan.android.clips.databinding.FragmentClipsAccountBinding
import net.syravan.android.clips.ui.base.IBaseViewModel
import net.syravan.android.util.core.analytics.AnalyticsEvent
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogController as IDialogModuleVM

/**
 * Displays the user account information: the email and the Providers used for the login.
 *
 * It also allows you to delete your account and log out the app.
 */
@AndroidEntryPoint
class ClipsAccountFragment : Hilt_ClipsAccountFragment<IBaseViewModel, FragmentClipsAccountBinding>(), View.OnClickListener {

    /**
     * Dialog helper that gets its context in setupViews and is wired to the view model's dialog
     * events in setupObservers.
     */
    private val dialogModule: DialogModuleUI = DialogModuleUI()

    override fun createViewModel(): IBaseViewModel = ViewModelProvider(this).get(ClipsAccountViewModel::class.java)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): FragmentClipsAccountBinding =
        FragmentClipsAccountBinding.inflate(inflater, container, false)

    override fun setupViews(root: View) {
        dialogModule.setContext(requireContext())

        binding?.toolbar?.setNavigationOnClickListener { navController.navigateUp() }
        binding?.let {
            it.logoutLinear.setOnClickListener(this)
            it.deleteAccountLinear.setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        // Matches the clicked view by equality against the binding's rows; if binding is null,
        // neither branch matches and the click is ignored.
        when (view) {
            binding?.logoutLinear -> {
                val dp = DialogParameters(getString(R.string.clips_account_screen_section_logout_dialog_text), getString(R.string.clips_account_screen_section_logout_dialog_title))
                dp.positiveText = getString(R.string.clips_account_screen_section_logout_dialog_confirm_button)
                // Confirming logs out through the view model's session manager and then returns
                // DISMISS, while cancelling only returns CANCEL.
                dp.positiveCallback = { (viewModel as ClipsAccountViewModel).sessionManager.logout(); DialogParameters.Action.DISMISS }
                dp.negativeText = getString(R.string.clips_account_screen_section_logout_dialog_cancel_button)
                dp.negativeCallback = { DialogParameters.Action.CANCEL }
                dialogModule.showDialog(dp)
            }
            binding?.deleteAccountLinear -> {
                // The mailto selector makes the system resolve the send intent like an email link,
                // so only email apps are offered, while the ACTION_SEND intent still carries the
                // recipient and subject extras.
                val emailSelectorIntent = Intent(Intent.ACTION_SENDTO)
                emailSelectorIntent.data = Uri.parse("mailto:")

                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.settings_info_support)))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.delete_account_email_subject))
                emailIntent.selector = emailSelectorIntent

                // With no email app, startActivity throws and the exception is swallowed; the
                // analytics event below is dispatched either way.
                try {
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    // No email app can handle the request.
                }

                (viewModel as ClipsAccountViewModel).loginActions.tracker.dispatcher.dispatch(
                    AnalyticsEvent("screen_my_clips_account", "Button Clicked", button = AnalyticsButton.DELETE_ACCOUNT)
                )
            }
        }
    }

    override fun setupObservers() {
        (viewModel as ClipsAccountViewModel).internetConnected.observe(this) { internetConnected ->
            binding?.let {
                if (!internetConnected) {
                    it.noConnectionBannerContainer.noConnectionBanner.visibility = View.VISIBLE
                } else {
                    it.noConnectionBannerContainer.noConnectionBanner.visibility = View.GONE
                }
            }
        }

        (viewModel as ClipsAccountViewModel).userData.observe(this) { user ->
            if (user != null) {
                binding?.emailTv?.text = user.email

                val loginProviders = user.loginProviders

                // Only providers whose status equals "active" ignoring case are shown, so "ACTIVE"
                // passes and "inactive" does not.
                binding?.loginProvidersRecycler?.adapter = LoginProvidersAdapter(loginProviders.filter {
                    it.status.lowercase(Locale.ROOT) == "active"
                }.map {
                    // The icon check compares the raw name case-sensitively, so any name other
                    // than exactly "twitch" or "google" (including "Google") gets the discord
                    // icon; the label capitalizes the first letter, so "google" becomes "Google".
                    ClipsAccountViewModel.LoginProviderItemData(
                        when (it.name) {
                            "twitch" -> R.drawable.twitch_icon
                            "google" -> R.drawable.google_icon
                            else -> R.drawable.discord_icon
                        },
                        it.name.capitalize(Locale.ROOT)
                    )
                }, requireContext())

                val createdAt = user.createdAt
                binding?.let {
                    val calendarDate = Calendar.getInstance()
                    calendarDate.time = createdAt
                    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
                    // format fills yearPosition with the start and end of the year text, and the
                    // replace below overwrites that range in the same StringBuffer; in a US
                    // locale, "1/5/24" for a 2024 date becomes "1/5/2024".
                    val yearPosition = FieldPosition(DateFormat.YEAR_FIELD)
                    val format = dateFormat.format(createdAt.time, StringBuffer(), yearPosition)
                    // Show the full year instead of the short one of the SHORT date style
                    format.replace(yearPosition.beginIndex, yearPosition.endIndex, calendarDate.get(Calendar.YEAR).toString())
                    it.createdOnTv.text = getString(R.string.clips_account_screen_section_created_text, format)
                }

                // The account, separator and created-with sections show only while a user value is
                // present, and they are hidden on null, including the view model's initial null.
                binding?.let {
                    it.accountLinear.visibility = View.VISIBLE
                    it.separatorView1.root.visibility = View.VISIBLE
                    it.createdWithLinear.visibility = View.VISIBLE
                }
            } else {
                binding?.let {
                    it.accountLinear.visibility = View.GONE
                    it.separatorView1.root.visibility = View.GONE
                    it.createdWithLinear.visibility = View.GONE
                }
            }
        }

        (viewModel as ClipsAccountViewModel).closeEvent.observe(this) { trigger ->
            if (trigger.tryHandle()) {
                navController.navigateUp()
            }
        }

        // The cast requires the view model to implement the dialog controller interface, which
        // ClipsAccountViewModel does.
        dialogModule.observeViewModel(viewModel as IDialogModuleVM, this)
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
