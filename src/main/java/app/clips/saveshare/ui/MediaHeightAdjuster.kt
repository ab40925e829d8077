/*
 * Runnable that sets the media frame's height to what remains of the window height. It subtracts
 * the app bar, the title row, the button row, that row's bottom padding, and the frame's own top
 * and bottom margins.
 */
package app.clips.saveshare.ui

import android.view.ViewGroup
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class MediaHeightAdjuster(val fragment: SaveAndShareFragment) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        var height = SaveAndShareFragment.getWindowHeight(fragment)
        height -= binding.appBar.height
        height -= binding.titleEdittextLayout.titleRelative.height
        height -= binding.buttonsLinear.height
        height -= binding.buttonsLinear.paddingBottom
        // Each margin counts as 0 when the frame's layout params are not MarginLayoutParams.
        height -= (binding.mediaFrameImg.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?:0
        height -= (binding.mediaFrameImg.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?:0
        binding.mediaFrameImg.layoutParams.height = height
    }
}
