/*
 * Global layout listener that clears the title field's focus when the window's visible height
 * grows by more than 150 px between two layouts.
 */
package app.clips.saveshare.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class SaveShareLayoutListener(
    private val fragment: SaveAndShareFragment,
    private val rootView: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val visibleFrame = Rect()
    /**
     * Zero means no height is recorded yet, so the first layout only stores the height.
     */
    private var previousVisibleHeight = 0

    override fun onGlobalLayout() {
        val binding = fragment.binding ?: return
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val visibleHeight = visibleFrame.height()
        // For example, going from 1000 to 1200 clears focus, while going from 1000 to 1100 or to
        // 800 does not.
        if (previousVisibleHeight != 0 && previousVisibleHeight <= visibleHeight + 150) {
            // Clears the title focus once the visible area has grown by more than 150 px
            if (previousVisibleHeight + 150 < visibleHeight) {
                binding.titleEdittextLayout.titleEt.clearFocus()
            }
        }
        previousVisibleHeight = visibleHeight
    }
}
