/*
 * Callbacks for dragging a RangeSeekBarView thumb. The index identifies the thumb, and begin,
 * move, seek and end arrive as separate stages.
 */
package app.trim.listeners

import net.syravan.android.clips.ui.edit.trimMedia.RangeSeekBarView

interface RangeSeekListener {
    fun onSeekBegin(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float)
    fun onSeekMove(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float)
    fun onSeek(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float)
    fun onSeekEnd(rangeSeekBarView: RangeSeekBarView, index: Int, progress: Float)
}
