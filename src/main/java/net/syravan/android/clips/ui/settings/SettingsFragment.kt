/*
 * The list is built by buildItems from the view model and devMenuUnlocked. It is rebuilt in place
 * by refreshItems whenever whatsNextVisible emits and after the dev menu is unlocked. The
 * secret-menu gesture is a counter, retryCount, kept on the shared view model: logo taps raise it
 * to secretMenuLogoTaps, version taps then add to it, and reaching the sum opens the password
 * dialog. The dialog's dismissal unlocks the dev menu entry, but only when its content panel ended
 * up visible.
 */
package net.syravan.android.clips.ui.settings

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.OpenWebUtil
import app.ui.binding.FragmentSettingsBinding
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.base.BaseBindingFragment
import settings.menu.FunctionObserver
import settings.menu.PasswordGateClickListener
import settings.menu.SettingsAdapter
import unnamed.DialogDismissListener

/**
 * The settings tab. It lists web pages, contact and, once the secret menu has been opened, the dev
 * menu. The secret menu opens after the logo and then the version are tapped the counts
 * MainActivity copies into the activity-scoped view model.
 */
class SettingsFragment : BaseBindingFragment<SettingsViewModel, FragmentSettingsBinding>() {

    /**
     * One row of the list: an icon, its label, and the action that onItemClicked switches on.
     */
    data class SettingsItemData(val drawableId: Int, val name: String, val item: SettingsViewModel.SettingsItem)

    /**
     * Set when the secret menu dialog closes with its content open.
     */
    private var devMenuUnlocked = false

    /**
     * Not attached here; the framework attaches the returned root itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentSettingsBinding =
        FragmentSettingsBinding.inflate(inflater, container, false)

    // The activity's instance, the one MainActivity fills with the what's-next state and tap counts.
    override fun createViewModel(): SettingsViewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)

    override fun setupViews(root: View) {
        binding?.apply {
            settingsRecycler.layoutManager = LinearLayoutManager(requireContext())
            settingsRecycler.adapter = SettingsAdapter(buildItems(), requireContext(), ::onItemClicked)
            logoImg.setOnClickListener { onLogoTapped() }
            versionTv.setOnClickListener { onVersionTapped() }
        }
    }

    override fun setupObservers() {
        // The emitted value is ignored; the whole list is rebuilt, and hasWhatsNextUrl decides
        // whether the what's-next row is present.
        viewModel.whatsNextVisible.observe(viewLifecycleOwner, FunctionObserver<Boolean> { refreshItems() })
    }

    /**
     * Rows always come in the order what's next, terms, privacy, contact, dev menu, with the first
     * and last present only when their condition holds.
     */
    private fun buildItems(): ArrayList<SettingsItemData> = arrayListOf<SettingsItemData>().apply {
        if (viewModel.hasWhatsNextUrl) {
            add(SettingsItemData(R.drawable.settings_ic_whats_next, getString(R.string.settings_whats_next), SettingsViewModel.SettingsItem.WHATS_NEXT))
        }
        add(SettingsItemData(R.drawable.settings_ic_terms, getString(R.string.settings_terms), SettingsViewModel.SettingsItem.TERMS))
        add(SettingsItemData(R.drawable.settings_ic_privacy, getString(R.string.settings_privacy), SettingsViewModel.SettingsItem.PRIVACY))
        add(SettingsItemData(R.drawable.settings_ic_contact, getString(R.string.settings_contact), SettingsViewModel.SettingsItem.CONTACT))
        if (devMenuUnlocked) {
            add(SettingsItemData(R.drawable.settings_ic_dev_menu, getString(R.string.settings_dev_menu), SettingsViewModel.SettingsItem.DEV_MENU))
        }
    }

    /**
     * Swaps the adapter's items and redraws every row. Nothing happens if the view has been
     * destroyed and binding is null.
     */
    private fun refreshItems() {
        (binding?.settingsRecycler?.adapter as? SettingsAdapter)?.apply {
            items = buildItems()
            notifyDataSetChanged()
        }
    }

    private fun onItemClicked(position: Int, data: SettingsItemData) {
        when (data.item) {
            SettingsViewModel.SettingsItem.TERMS ->
                OpenWebUtil.openWeb2(getString(R.string.terms_url), data.name, requireContext(), navController)
            SettingsViewModel.SettingsItem.PRIVACY ->
                OpenWebUtil.openWeb2(getString(R.string.privacy_url), data.name, requireContext(), navController)
            // With no URL the tap does nothing, and onWhatsNextOpened is called only after the
            // page has been opened.
            SettingsViewModel.SettingsItem.WHATS_NEXT -> viewModel.whatsNextUrl?.let { url ->
                OpenWebUtil.openWeb2(url, data.name, requireContext(), navController)
                viewModel.onWhatsNextOpened()
            }
            SettingsViewModel.SettingsItem.CONTACT -> {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.settings_info_support)))
                // The mailto: selector limits the chooser to apps that handle mail addresses while
                // the intent still carries the recipient extra.
                emailIntent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                // Without a matching app, startActivity would throw ActivityNotFoundException, so
                // the tap is dropped instead.
                if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(emailIntent)
                }
            }
            // Reachable only after unlocking, because buildItems adds this row only when
            // devMenuUnlocked is set.
            SettingsViewModel.SettingsItem.DEV_MENU -> navController.navigate(R.id.nav_devmenu)
        }
    }

    // The logo taps come first; a version tap before they are complete starts the count again.
    private fun onLogoTapped() {
        // Logo taps beyond the required number are ignored, including taps in the middle of the
        // version taps.
        if (viewModel.retryCount < viewModel.secretMenuLogoTaps) {
            viewModel.retryCount++
        }
    }

    private fun onVersionTapped() {
        // With 3 logo taps and 2 version taps required, version taps at counts 0 to 2 reset the
        // counter to 0.
        if (viewModel.retryCount < viewModel.secretMenuLogoTaps) {
            viewModel.retryCount = 0
            return
        }
        // Continuing that example, the first version tap makes the count 4 and the second makes it
        // 5, which reaches 3 + 2 and opens the menu.
        viewModel.retryCount++
        if (viewModel.retryCount >= viewModel.secretMenuLogoTaps + viewModel.secretMenuVersionTaps) {
            // Reset before showing, so the full sequence must be repeated to open the menu again.
            viewModel.retryCount = 0
            showSecretMenu()
        }
    }

    private fun showSecretMenu() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_secret_menu, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        val cancelButton = dialogView.findViewById<TextView>(R.id.secretmenu_cancel_btn)
        val okButton = dialogView.findViewById<TextView>(R.id.secretmenu_ok_btn)
        val openButton = dialogView.findViewById<TextView>(R.id.secretmenu_open_btn)
        cancelButton.setOnClickListener(DialogDismissListener(0, dialog))
        okButton.setOnClickListener(DialogDismissListener(1, dialog))
        openButton.setOnClickListener(PasswordGateClickListener(this, dialogView, cancelButton, okButton, openButton))
        // Runs however the dialog closes, whether by cancel, ok or the back button; the unlock
        // depends only on the content's visibility at that point.
        dialog.setOnDismissListener {
            // The content is shown only when the password gate opened.
            if (dialogView.findViewById<View>(R.id.secretmenu_content).visibility == View.VISIBLE) {
                // Held only by this fragment instance, so a newly created fragment starts with the
                // dev menu row hidden.
                devMenuUnlocked = true
                refreshItems()
            }
        }
        dialog.show()
    }
}
