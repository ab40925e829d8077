/*
 * TextWatcher that refreshes the title's character counter after every edit, using the current
 * text length.
 */
package app.clips.saveshare.ui

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.ScrollFormBinding
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class CharCountWatcher(
    val binding: ScrollFormBinding,
    val fragment: SaveAndShareFragment
) : TextWatcher{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // A null Editable counts as 0. The length is passed as a String into the format resource,
        // e.g. "12" for twelve characters.
        binding.titleEdittextLayout.charsLimitTv.text = fragment.getString(
            R.string.save_share_textfield_character_count,
            (editable?.length ?: 0).toString()
        )
    }
}
