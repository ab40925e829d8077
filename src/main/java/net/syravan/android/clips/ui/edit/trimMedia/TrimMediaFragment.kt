/*
 * Shows a media trim timeline: a two-thumb range seek bar, start and end labels in whole seconds,
 * a thumbnail strip and a playhead marker. The view model comes from the parent fragment's store.
 * setupObservers connects its LiveData to small observer classes, and each one writes into the
 * binding and returns early once the binding is gone. setupViews styles the seek bar, reports the
 * initial thumb values and then attaches the seek and touch listeners. inflateBinding builds the
 * binding by looking up each required view by id. updateProgressPosition is the single place that
 * clamps and places the playhead guideline.
 */
package net.syravan.android.clips.ui.edit.trimMedia

import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import net.syravan.android.clips.R
import app.ui.binding.TrimTimelineBinding as FragmentTrimMediaBinding
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.media.core.common.logging.logger.LoggerHolder
import app.trim.listeners.TrimSeekListener
import app.trim.listeners.TrimTouchListener
import net.syravan.android.widgets.RegularTextview
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class TrimMediaFragment : BaseBindingFragment<TrimMediaViewModel, FragmentTrimMediaBinding>() {

    companion object {
        /**
         * Used as the index of the start thumb in rangeSeekBarView.thumbs, where index 1 is the
         * end thumb; it is also added as a zero term in the playhead calculation.
         */
        const val DEFAULT_POSITION: Int = 0

        /**
         * Casts the base class's viewModel, so it relies on createViewModel having returned a
         * TrimMediaViewModel.
         */
        fun getViewModel(fragment: TrimMediaFragment): TrimMediaViewModel =
            fragment.viewModel as TrimMediaViewModel
    }

    //region Observers
    private class MediaDurationObserver(private val fragment: TrimMediaFragment) : Function1<Long, Unit> {
        /**
         * Passes the observed value to the seek bar as its duration; the fragment registers this
         * observer on playheadPosition.
         */
        override fun invoke(durationMs: Long) {
            LoggerHolder.logger?.log("TrimMediaFragment", "updateMediaDurationUI($durationMs)")
            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return
            binding.rangeSeekBarView.setDuration(durationMs)
        }
    }

    private class IntervalStartObserver(private val fragment: TrimMediaFragment) : Function1<TrimMediaViewModel.Position, Unit> {
        override fun invoke(position: TrimMediaViewModel.Position) {
            LoggerHolder.logger?.log("TrimMediaFragment", "updateIntervalStartUI(<${position.timeMs}, ${position.fraction}>)")
            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return

            // Rounds milliseconds to whole seconds, for example 2600 ms gives 2.6 and shows "3s",
            // while 2400 ms shows "2s".
            binding.startTimeTv.text = "${(position.timeMs.toFloat() / TimeUnit.SECONDS.toMillis(1).toFloat()).roundToInt()}s"

            // The start thumb's x offset is the space to the left of the thumb, and the label must
            // fit into that space.
            val timeSelectStart = binding.rangeSeekBarView.thumbs[DEFAULT_POSITION].pixelX

            // position.fraction is treated as a percentage, so a fraction of 25 places the
            // guideline at 0.25 of the layout width.
            binding.startTimeGuideline.setGuidelinePercent(position.fraction / 100)
            // Converts 4dp to pixels, which is 8px on a density-2 screen; this is the spare room
            // the label needs beyond its own width.
            val end_time_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, fragment.resources.displayMetrics)
            // Keep the label beside the start thumb while it fits, otherwise pin it to the layout start
            if (timeSelectStart > binding.startTimeTv.width.toFloat() + end_time_margin) {
                // Cloning copies every current constraint, so only the label's horizontal anchors
                // change; attaching its end to the guideline's start puts it just left of the
                // thumb.
                val set: ConstraintSet = ConstraintSet().apply {
                    clone(binding.constraintLayout)
                    clear(R.id.start_time_tv, ConstraintSet.START)
                    connect(R.id.start_time_tv, ConstraintSet.END, R.id.start_time_guideline, ConstraintSet.START, 0)
                }
                set.applyTo(binding.constraintLayout)
            } else {
                val set: ConstraintSet = ConstraintSet().apply {
                    clone(binding.constraintLayout)
                    // The else branch anchors the label to the parent start instead, so it stays
                    // fully on screen when the thumb is near the left edge.
                    connect(R.id.start_time_tv, ConstraintSet.START, binding.constraintLayout.id, ConstraintSet.START, 0)
                    clear(R.id.start_time_tv, ConstraintSet.END)
                }
                set.applyTo(binding.constraintLayout)
            }
            // The thumb is moved only after the label's constraints have been applied.
            binding.rangeSeekBarView.setThumbPosition(DEFAULT_POSITION, position.fraction)
        }
    }

    private class IntervalEndObserver(private val fragment: TrimMediaFragment) : Function1<TrimMediaViewModel.Position, Unit> {
        override fun invoke(position: TrimMediaViewModel.Position) {
            LoggerHolder.logger?.log("TrimMediaFragment", "updateIntervalEndUI(<${position.timeMs}, ${position.fraction}>)")
            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return

            binding.endTimeTv.text = "${(position.timeMs.toFloat() / TimeUnit.SECONDS.toMillis(1).toFloat()).roundToInt()}s"

            // Space to the right of the end thumb is the inner width minus its x. For example,
            // width 1000 with 20px padding on each side and pixelX 900 leaves 60px.
            val timeSelectEnd: Float =
                ((binding.rangeSeekBarView.width - binding.rangeSeekBarView.paddingStart - binding.rangeSeekBarView.paddingEnd) - binding.rangeSeekBarView.thumbs[1].pixelX)

            binding.endTimeGuideline.setGuidelinePercent(position.fraction / 100)
            val end_time_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, fragment.resources.displayMetrics)
            // Keep the label beside the end thumb while it fits, otherwise pin it to the layout end
            if (timeSelectEnd > binding.endTimeTv.width.toFloat() + end_time_margin) {
                val set: ConstraintSet = ConstraintSet().apply {
                    clone(binding.constraintLayout)
                    clear(R.id.end_time_tv, ConstraintSet.END)
                    // Attaching the label's start to the guideline's end puts it just right of the
                    // end thumb.
                    connect(R.id.end_time_tv, ConstraintSet.START, R.id.end_time_guideline, ConstraintSet.END, 0)
                }
                set.applyTo(binding.constraintLayout)
            } else {
                val set: ConstraintSet = ConstraintSet().apply {
                    clone(binding.constraintLayout)
                    // Pins the label to the parent end when too little room is left beside the
                    // thumb.
                    connect(R.id.end_time_tv, ConstraintSet.END, binding.constraintLayout.id, ConstraintSet.END, 0)
                    clear(R.id.end_time_tv, ConstraintSet.START)
                }
                set.applyTo(binding.constraintLayout)
            }
            binding.rangeSeekBarView.setThumbPosition(1, position.fraction)
        }
    }

    private class MediaThumbsObserver(private val fragment: TrimMediaFragment) : Function1<List<Bitmap?>?, Unit> {
        override fun invoke(thumbnails: List<Bitmap?>?) {
            // A null list is ignored, so the strip keeps whatever bitmaps it already shows.
            if (thumbnails == null) {
                return
            }
            LoggerHolder.logger?.log("TrimMediaFragment", "updateMediaPreviewThumbsUI(size = ${thumbnails.size})")

            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return
            binding.timeLineView.setBitmaps(thumbnails)
        }
    }

    private class TimelineDisplayModeObserver(private val fragment: TrimMediaFragment) : Function1<TimeLineView.DisplayMode, Unit> {
        override fun invoke(timelineMode: TimeLineView.DisplayMode) {
            LoggerHolder.logger?.log("TrimMediaFragment", "updateTimelineDisplayMode(mode = $timelineMode)")
            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return
            binding.timeLineView.setDisplayMode(timelineMode)
        }
    }

    private class MediaProgressObserver(private val fragment: TrimMediaFragment) : Function1<Float, Unit> {
        override fun invoke(progress: Float) {
            val binding = fragment.binding as FragmentTrimMediaBinding? ?: return

            // Scales progress across the container width minus the right padding, the thumb width
            // and the left padding. For example, (1000 - 16 - 20 - 16) * 0.5 = 474;
            // updateProgressPosition then clamps this value to the selected range.
            val progressPositionX: Float = ((binding.videoProgressConstraintlayout.width - binding.rangeSeekBarView.paddingRight - binding.rangeSeekBarView.thumbWidth - fragment.rangeSeekPaddingLeft + DEFAULT_POSITION) * progress).toFloat()
            fragment.updateProgressPosition(progressPositionX)
        }
    }
    //endregion

    val rangeSeekPaddingLeft: Int
        get() = (binding!! as FragmentTrimMediaBinding).rangeSeekBarView.paddingLeft

    /**
     * All observers are tied to viewLifecycleOwner, so updates stop when the view is destroyed;
     * each observer also checks the binding for null.
     */
    override fun setupObservers() {
        with(getViewModel(this)) {
            playheadPosition.observe(viewLifecycleOwner, Observer(MediaDurationObserver(this@TrimMediaFragment)))
            intervalStart.observe(viewLifecycleOwner, Observer(IntervalStartObserver(this@TrimMediaFragment)))
            intervalEndData.observe(viewLifecycleOwner, Observer(IntervalEndObserver(this@TrimMediaFragment)))
            thumbnails.observe(viewLifecycleOwner, Observer(MediaThumbsObserver(this@TrimMediaFragment)))
            timelineMode.observe(viewLifecycleOwner, Observer(TimelineDisplayModeObserver(this@TrimMediaFragment)))
            playheadProgress.observe(viewLifecycleOwner, Observer(MediaProgressObserver(this@TrimMediaFragment)))
        }
    }

    override fun setupViews(root: View) {
        (binding as FragmentTrimMediaBinding?)?.let { binding ->
            with(binding.rangeSeekBarView) {
                setPaintColor(requireContext().getColor(R.color.colorRedWatermelon))
                // The minimum selection interval is read from an integer resource, so changing it
                // requires no code change.
                setMinSelectionInterval(this@TrimMediaFragment.resources.getInteger(R.integer.media_trimmer_min_selection_millis))
            }
        }

        // Branches on the enum ordinal, so the colours depend on ClipsMediaType's declaration
        // order; any ordinal other than 0 or 1 leaves the background unchanged.
        when ((viewModel as TrimMediaViewModel).type.ordinal) {
            0 -> {
                root.setBackgroundColor(requireContext().getColor(R.color.colorBlackBackground))
            }
            1 -> {
                root.setBackgroundColor(requireContext().getColor(R.color.colorMineShaft))
            }
        }

        (binding as FragmentTrimMediaBinding?)?.let { binding ->
            with(binding.rangeSeekBarView) {
                val thumbPositionEnd = thumbs[1].pixelX
                val thumbPositionStart = thumbs[DEFAULT_POSITION].pixelX
                // Both thumbs' current values are reported through notifySeek before
                // TrimSeekListener is added, so that listener does not receive these initial
                // reports.
                notifySeek(this, DEFAULT_POSITION, thumbs[DEFAULT_POSITION].value)
                notifySeek(this, 1, thumbs[1].value)
                listeners.add(TrimSeekListener(this@TrimMediaFragment))
            }
        }

        (binding as FragmentTrimMediaBinding?)?.let { binding ->
            binding.videoProgressImg?.setOnTouchListener(TrimTouchListener(this@TrimMediaFragment))
        }
    }

    /**
     * The view model is scoped to the parent fragment, so it is shared with anything else using
     * that owner. parentFragment must be a non-null ViewModelStoreOwner, otherwise the cast
     * throws.
     */
    override fun createViewModel(): TrimMediaViewModel {
        val viewModelStoreOwner = parentFragment as ViewModelStoreOwner
        val trimMediaViewModel =
            if (arguments == null) {
                ViewModelProvider(viewModelStoreOwner).get(TrimMediaViewModel::class.java)
            } else {
                // "Type" must be present, or the !! throws. A missing long or int argument reads
                // as 0 by Bundle's defaults. initialize runs each time this path is taken.
                val mediaType = requireArguments().getSerializable("Type")!! as ClipsMediaType
                val mediaLength = requireArguments().getLong("MediaLengthMillis")
                val maxDurationSelect = requireArguments().getInt("MaxDurationSelection")

                ViewModelProvider(viewModelStoreOwner).get(TrimMediaViewModel::class.java)
                    .apply {
                        initialize(mediaType, mediaLength, maxDurationSelect)
                    }
            }

        return trimMediaViewModel
    }

    /**
     * Each lookup first stores its id in id, so the exception after the chain names the first view
     * that was not found. The root view must be a RelativeLayout, otherwise the cast throws.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentTrimMediaBinding {
        val rootView: View = inflater.inflate(R.layout.fragment_trim_media, container, false)
        var id = R.id.constraint_layout

        val constraintLayoutMedia = rootView.findViewById<ConstraintLayout>(id)
        if (constraintLayoutMedia != null) {
            id = R.id.end_time_guideline

            val endTimeGuideline = rootView.findViewById<Guideline>(id)
            if (endTimeGuideline != null) {
                id = R.id.end_time_tv

                val endTimeTv = rootView.findViewById<RegularTextview>(id)
                if (endTimeTv != null) {
                    id = R.id.range_seek_bar_view

                    val rangeSeekBarView = rootView.findViewById<RangeSeekBarView>(id)
                    if (rangeSeekBarView != null) {
                        id = R.id.start_time_guideline

                        val startTimeGuideline = rootView.findViewById<Guideline>(id)
                        if (startTimeGuideline != null) {
                            id = R.id.start_time_tv

                            val startTimeTv = rootView.findViewById<RegularTextview>(id)
                            if (startTimeTv != null) {
                                id = R.id.time_line_space

                                val timeLineSpace = rootView.findViewById<Space>(id)
                                if (timeLineSpace != null) {
                                    id = R.id.time_line_view

                                    val timeLineView = rootView.findViewById<TimeLineView>(id)
                                    if (timeLineView != null) {
                                        id = R.id.video_progress_constraintlayout

                                        val videoProgressConstraintlayout = rootView.findViewById<ConstraintLayout>(id)
                                        if (videoProgressConstraintlayout != null) {
                                            id = R.id.video_progress_guideline

                                            val videoProgressGuideline = rootView.findViewById<Guideline>(id)
                                            if (videoProgressGuideline != null) {
                                                id = R.id.video_progress_img

                                                val videoProgressImg = rootView.findViewById<ImageView>(id)
                                                if (videoProgressImg != null) {
                                                    return FragmentTrimMediaBinding(
                                                        rootView as RelativeLayout,
                                                        constraintLayoutMedia,
                                                        endTimeGuideline,
                                                        endTimeTv,
                                                        rangeSeekBarView,
                                                        startTimeGuideline,
                                                        startTimeTv,
                                                        timeLineSpace,
                                                        timeLineView,
                                                        videoProgressConstraintlayout,
                                                        videoProgressGuideline,
                                                        videoProgressImg
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returns null, with id still holding that view's id.
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }

    /**
     * Clamps the x offset between the start thumb and the end thumb minus the thumb width, shifts
     * it by the seek bar's left padding, and places the playhead guideline. It returns the shifted
     * value, or 0 when there is no binding.
     */
    fun updateProgressPosition(position: Float): Float {
        val binding = binding as FragmentTrimMediaBinding? ?: return 0f
        val timelineProgressArea: Pair<Float, Float> = Pair(
            binding.rangeSeekBarView.thumbs[DEFAULT_POSITION].pixelX,
            binding.rangeSeekBarView.thumbs[1].pixelX - binding.rangeSeekBarView.thumbWidth
        )
        val playheadPositionOffset = rangeSeekPaddingLeft
        val cappedPosition = position
            .coerceAtLeast(timelineProgressArea.first)
            .coerceAtMost(timelineProgressArea.second) + playheadPositionOffset
        // For example, position 500 with a start of 100 and an end of 900 - 20 = 880 stays 500,
        // plus 16 padding gives 516; adding 4 and subtracting an image padding of 8 gives 512 as
        // the guideline's begin offset.
        val fitTheRoundedPos = (4f + cappedPosition - binding.videoProgressImg.paddingLeft)
        // roundToInt throws on NaN, so a NaN progress value leaves the guideline where it is.
        if (!fitTheRoundedPos.isNaN()) {
            binding.videoProgressGuideline.setGuidelineBegin(fitTheRoundedPos.roundToInt())
        }
        // The returned value is before the 4px and image-padding adjustment.
        return cappedPosition
    }
}
