/*
 * Handles the detail screen's toolbar menu items, with one branch per item id. Home shows the
 * details. change_title builds and shows a rename dialog wired to TitleTextWatcher,
 * CancelClickListener, RenameOkClickListener and DialogDismissListener, and stores that dialog on
 * the fragment. delete posts the media for removal through the view model's export events.
 * sound_icon logs a mute event and flips the mute flag. Every branch except home also sends an
 * analytics event.
 */
package app.clips.detail

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.analytics.TrackingEvent
import app.clips.analytics.events.ChangeTitleEvent
import app.clips.analytics.events.DeleteEvent
import app.clips.analytics.events.MuteButtonProps
import app.clips.analytics.events.MuteEvent
import app.media.core.common.event.EventParam
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class MenuItemSelectedHandler(private val fragment: MediaDetailFragment) : (MenuItem) -> Boolean {
    /**
     * An unknown item id matches no branch and does nothing, but the item still returns true, so
     * the toolbar treats it as consumed.
     */
    override fun invoke(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                fragment.vm.showDetails()
                fragment.vm.onIconClicked()
            }
            R.id.change_title -> {
                var newTitleChangedListener: TextWatcher
                // Read once, before the dialog is built; the same value goes to the watcher and is
                // seeded into the edit text.
                val originalTitle = fragment.vm.mediaTitle.value
                // Closes any dialog the fragment still holds, so only one is open; the new dialog
                // replaces it in fragment.alertDialog below.
                fragment.alertDialog?.dismiss()
                val inflater: LayoutInflater = fragment.layoutInflater
                // The layout is inflated without a parent, which is why its layout params are
                // assigned by hand below.
                val layout: View = inflater.inflate(R.layout.dialog_rename_media, null)
                val cardView = layout.findViewById<View>(R.id.change_title_cardview) as CardView
                cardView.useCompatPadding = true
                // Converts 10dp to pixels for the screen density; for example, a density of 3
                // gives 30px.
                cardView.cardElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, fragment.resources.displayMetrics)

                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layout.layoutParams = lp
                val labelTv = layout.findViewById<View>(R.id.title_label_tv) as TextView
                labelTv.setTextColor(fragment.requireContext().getColor(R.color.colorMalibu))
                labelTv.text = fragment.getString(R.string.video_audio_detail_options_change_title)

                layout.findViewById<LinearLayout>(R.id.title_linear)!!.background = fragment.requireContext().getDrawable(R.drawable.title_focused_background)
                var titleEditText = layout.findViewById<View>(R.id.title_et) as EditText
                newTitleChangedListener = TitleTextWatcher(titleEditText, fragment, layout, originalTitle)
                // The watcher is added before setText, so seeding the title already fires
                // afterTextChanged and fills the character counter.
                titleEditText.addTextChangedListener(newTitleChangedListener)
                titleEditText.setText(originalTitle)
                titleEditText.requestFocus()
                val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setView(layout)
                        .setCancelable(true)
                        .setOnDismissListener(DialogDismissListener(fragment))
                        .create()

                // requestWindowFeature has to run before the dialog is shown, so it sits after
                // create() and ahead of show().
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The button listeners need the created dialog, so they are attached only after
                // create().
                layout.findViewById<TextView>(R.id.cancel_btn)!!.setOnClickListener(CancelClickListener(fragment, dialog))
                layout.findViewById<TextView>(R.id.ok_btn)!!.setOnClickListener(RenameOkClickListener(fragment, dialog, titleEditText))
                // If show() throws, the code carries on; isShowing below then stays false and the
                // keyboard is not forced open.
                try {
                    dialog.show()
                } catch (ex: Exception) {
                    // A failure to show the dialog is ignored.
                }

                // The dialog is stored even when showing failed, so the next change_title still
                // dismisses it through the call above.
                fragment.alertDialog = dialog
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (dialog.isShowing) {
                    // Forces the soft keyboard up for the focused title field;
                    // DialogDismissListener hides it again when the dialog closes.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                }
                fragment.vm.analytics.run {
                    events.dispatcher.trackEvent(TrackingEvent("screen_detail", "ContextualMenuOption Clicked", properties = ChangeTitleEvent(events)))
                }
            }
            R.id.delete -> {
                 // Wraps the current media with removeMedia set and posts it on exportEvents for
                 // observers to handle.
                 val parcelable = MediaParcelable(fragment.vm.getMedia())
                 parcelable.removeMedia = true
                 fragment.vm.exportEvents.value = EventParam(parcelable)
                 fragment.vm.analytics.run {
                    events.dispatcher.trackEvent(TrackingEvent("screen_detail", "ContextualMenuOption Clicked", properties = DeleteEvent(events)))
                 }
            }
            R.id.sound_icon -> {
                // A false value logs MuteEvent and a true value logs MuteButtonProps. A null value
                // logs nothing, but the toggle below treats it as false and sets the flag to true.
                if (fragment.vm.muteStatus.value == false) {
                    fragment.vm.analytics.run {
                        events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Icon Clicked", properties = MuteEvent(events)))
                    }
                }
                else if (fragment.vm.muteStatus.value == true) {
                    fragment.vm.analytics.run {
                        events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Icon Clicked", properties = MuteButtonProps(events)))
                    }
                }

                ((fragment.vm.muteStatus.value ?: false) ).let { update -> fragment.vm.muteStatus.value = !update }
            }
        }
        return true
    }
}
