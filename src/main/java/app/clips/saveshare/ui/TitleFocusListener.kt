/*
 * Focus listener that restyles the title field. On gaining focus, the label turns colorMalibu and
 * the row gets title_focused_background. On losing focus, they revert to colorAlphaWhite and
 * round_background.
 */
package app.clips.saveshare.ui

import android.view.View
import app.ui.binding.ScrollFormBinding
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class TitleFocusListener(
    val binding: ScrollFormBinding,
    val fragment: SaveAndShareFragment
) : View.OnFocusChangeListener{
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // requireContext throws IllegalStateException if the fragment is not attached to a context
        // when focus changes.
        val context = fragment.requireContext()
        if (hasFocus) {
            binding.titleEdittextLayout.titleText.setTextColor(
                context.getColor(R.color.colorMalibu)
            )
            binding.titleEdittextLayout.titleLinear.background =
                context.getDrawable(R.drawable.title_focused_background)
        } else {
            binding.titleEdittextLayout.titleText.setTextColor(
                context.getColor(R.color.colorAlphaWhite)
            )
            binding.titleEdittextLayout.titleLinear.background =
                context.getDrawable(R.drawable.round_background)
        }
    }
}
