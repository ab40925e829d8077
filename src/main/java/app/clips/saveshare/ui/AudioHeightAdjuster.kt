/*
 * Runnable that sizes the selected-voice area to the window height left after subtracting the app
 * bar, the title row, the button row and that row's bottom padding. It does nothing while the
 * binding is null.
 */
package app.clips.saveshare.ui

import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class AudioHeightAdjuster(val fragment: SaveAndShareFragment):Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        var totalHeight = SaveAndShareFragment.getWindowHeight(fragment)
        totalHeight -= binding.appBar.height
        totalHeight -= binding.titleEdittextLayout.titleRelative.height
        totalHeight -= binding.buttonsLinear.height
        totalHeight -= binding.buttonsLinear.paddingBottom
        binding.audioVoiceSelectedRelative.layoutParams.height = totalHeight
    }
}
