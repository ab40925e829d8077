/*
 * Applies a new title from the rename dialog. It closes the dialog, writes the text to the media
 * object and to the title live data, saves it through the view model off the main thread, and logs
 * whether the field was non-empty.
 */
package app.clips.detail

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingEvent
import app.clips.analytics.events.FieldStateEvent
import kotlinx.coroutines.launch
import net.syravan.android.clips.ui.detail.MediaDetailFragment
import kotlinx.coroutines.Dispatchers

class RenameOkClickListener(private val fragment: MediaDetailFragment, private val dialog: AlertDialog, private val titleEditText: EditText) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
        val viewModel = fragment.vm
        val newTitle = titleEditText.text.toString()
        viewModel.getMedia().title = (newTitle)
        viewModel.mediaTitle.value = newTitle

        // setTitle runs on a Dispatchers.Default thread. viewModelScope cancels the coroutine if
        // the view model is cleared first.
        viewModel.viewModelScope.launch(Dispatchers.Default){
            viewModel.setTitle()
        }
        // An empty title is still applied; only the analytics flag records that it was empty.
        val notEmpty = titleEditText.text.isNotEmpty()
        viewModel.analytics.run {
            events.dispatcher.trackEvent(TrackingEvent("screen_detail", "Button Clicked", properties = FieldStateEvent(events, notEmpty)))
        }
    }
}
