package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.ui.edit.trimMedia.RangeSeekBarView;
import net.syravan.android.clips.ui.edit.trimMedia.TimeLineView;
import net.syravan.android.widgets.RegularTextview;

public final class TrimTimelineBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ConstraintLayout controlsLayout;

    public final Guideline startGuideline;

    public final RegularTextview startTimeText;

    /**
     * Typed as RangeSeekBarView and TimeLineView so callers can reach those widgets' own methods
     * without casting.
     */
    public final RangeSeekBarView rangeSeekBar;

    public final Guideline endGuideline;

    public final RegularTextview endTimeText;

    public final TimeLineView timeLine;

    public final ConstraintLayout timelineLayout;

    public final Guideline centerGuideline;

    public final ImageView playhead;

    /**
     * Fields take different names from the arguments: layoutSeek is controlsLayout, layoutSeek2 is
     * timelineLayout, view is timeLine, and cursorView is playhead. The three Guidelines share a
     * type, so the start, end and middle guides must be passed in that order.
     */
    public TrimTimelineBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout layoutSeek,
            @NonNull Guideline startGuide,
            @NonNull RegularTextview tvStart,
            @NonNull RangeSeekBarView seekBar,
            @NonNull Guideline endGuide,
            @NonNull RegularTextview tvEnd,
            @NonNull Space layoutEnd,
            @NonNull TimeLineView view,
            @NonNull ConstraintLayout layoutSeek2,
            @NonNull Guideline middleGuide,
            @NonNull ImageView cursorView) {
        this.rootView = rootView;
        this.controlsLayout = layoutSeek;
        this.startGuideline = startGuide;
        this.startTimeText = tvStart;
        this.rangeSeekBar = seekBar;
        this.endGuideline = endGuide;
        this.endTimeText = tvEnd;
        this.timeLine = view;
        this.timelineLayout = layoutSeek2;
        this.centerGuideline = middleGuide;
        this.playhead = cursorView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
