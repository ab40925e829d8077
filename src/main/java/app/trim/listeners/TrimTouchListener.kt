/*
 * Handles touches on the trim timeline. A press sets the view model's isReady and a release clears
 * it. A drag turns the finger's screen x into a fraction of the timeline's usable width, stored as
 * both progress and scale. Other actions return false.
 */
package app.trim.listeners

import android.view.MotionEvent
import android.view.View
import app.media.core.common.logging.logger.LoggerHolder
import app.ui.binding.TrimTimelineBinding
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaFragment

class TrimTouchListener(
    private val fragment: TrimMediaFragment
) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        // performClick runs for every event, including each move, before the action is checked.
        view.performClick()
        when (motionEvent?.action) {
            //pressed
            MotionEvent.ACTION_DOWN -> {
                fragment.viewModel.isReady.value = true
            }
            //released
            MotionEvent.ACTION_UP -> {
                fragment.viewModel.isReady.value = false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = motionEvent!!.rawX
                (fragment.binding as TrimTimelineBinding?)?.let {
                    // The raw x is shifted by the left padding before the fragment positions the
                    // progress, and the result is shifted again. The divisor takes the right
                    // padding, thumb width and left padding off the container width.
                    val xInParent = fragment.updateProgressPosition(x - fragment.rangeSeekPaddingLeft)  - fragment.rangeSeekPaddingLeft
                    val percent = xInParent / (it.videoProgressConstraintlayout.width - it.rangeSeekBarView.paddingRight - it.rangeSeekBarView.thumbWidth - fragment.rangeSeekPaddingLeft)
                    val viewModel = fragment.viewModel
                    LoggerHolder.logger?.logWarning("TrimMediaVM", "setMediaProgressChanged(progressPercent = $percent)")
                    viewModel.progress = percent
                    viewModel.scale.value = percent
                }
            }
            else -> {
                return false
            }
        }
        return true
    }
}
