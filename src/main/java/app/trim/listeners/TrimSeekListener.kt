/*
 * Connects the trim screen's range seek bar to its view model. Index 0 drives the interval start
 * and index 1 the interval end; other indexes do nothing. At the start of a drag, isReady and the
 * thumb's flag (isTrimming for index 0, isSeeking for index 1) are cleared. Each seek turns
 * progress into a time, moving the playhead and storing the position. On release, both flags are
 * set back to true.
 */
package app.trim.listeners

import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.ui.edit.trimMedia.RangeSeekBarView
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaFragment
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel

class TrimSeekListener(
    private val fragment: TrimMediaFragment
) : RangeSeekListener {
    override fun onSeekBegin(
        rangeSeekBarView: RangeSeekBarView,
        index: Int,
        progress: Float
    ) {
        // Begin and end must pair up; otherwise isReady and the thumb's flag stay false.
        if (index == 0) {
            fragment.viewModel.let { viewModel ->
                viewModel.isReady.value = false
                viewModel.isTrimming.value = false
            }
        } else if (index == 1) {
            fragment.viewModel.let { viewModel ->
                viewModel.isReady.value = false
                viewModel.isSeeking.value = false
            }
        }
    }

    override fun onSeekMove(
        rangeSeekBarView: RangeSeekBarView,
        index: Int,
        progress: Float
    ) {
    }

    override fun onSeek(
        rangeSeekBarView: RangeSeekBarView,
        index: Int,
        progress: Float
    ) {
        LoggerHolder.logger?.logWarning("TrimMediaFragment", "onSeek($progress)")
        if (index == 0) {
            fragment.viewModel.let { viewModel ->
                val duration = viewModel.mediaDuration
                // Progress is read as a percentage. With 20000 ms and progress 37.5, timeMs is
                // 20000 × 37.5 / 100 = 7500. The cap stops a progress above 100 from passing the
                // duration.
                val timeMs = (duration * progress / 100L).toLong().coerceAtMost(duration)
                // Only a changed millisecond value moves the playhead and stores a new Position,
                // so repeated callbacks at the same time are ignored.
                if (viewModel.intervalStart.value == null || timeMs != viewModel.intervalStart.value?.timeMs) {
                    viewModel.updatePlayhead(timeMs)
                    viewModel.intervalStart.value = TrimMediaViewModel.Position(timeMs, progress)
                }
            }
        } else if (index == 1) {
            fragment.viewModel.let { viewModel ->
                val duration = viewModel.mediaDuration
                val timeMs = (duration * progress / 100L).toLong().coerceAtMost(duration)
                if (viewModel.intervalEndData.value == null || timeMs != viewModel.intervalEndData.value?.timeMs) {
                    viewModel.updatePlayhead(timeMs)
                    viewModel.intervalEndData.value = TrimMediaViewModel.Position(timeMs, progress)
                }
            }
        }
    }

    override fun onSeekEnd(
        rangeSeekBarView: RangeSeekBarView,
        index: Int,
        progress: Float
    ) {
        if (index == 0) {
            fragment.viewModel.let { viewModel ->
                viewModel.isReady.value = true
                viewModel.isTrimming.value = true
            }
        } else if (index == 1) {
            fragment.viewModel.let { viewModel ->
                viewModel.isReady.value = true
                viewModel.isSeeking.value = true
            }
        }
    }

}
