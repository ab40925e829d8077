/*
 * Keeps the rename dialog's character counter in step with the title field by refilling it with
 * the field's current length after every edit.
 */
package app.clips.detail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.detail.MediaDetailFragment

class TitleTextWatcher(private val editText: EditText, private val fragment: MediaDetailFragment, private val view: View, s: String?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // The length comes from the watched EditText, not from the passed Editable. For example,
        // the text "clip" puts "4" into the format string.
        view.findViewById<TextView>(R.id.chars_limit_tv)!!.text = fragment.getString(R.string.save_share_textfield_character_count, editText.text.length.toString())
    }

}
