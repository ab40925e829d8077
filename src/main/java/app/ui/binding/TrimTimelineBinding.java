/*
 * Binds fragment_trim_media, the trimmer's view tree: a range seek bar with start and end time
 * texts, a timeline view, and a progress layer with a guideline and an image. bind passes the ids
 * in alphabetical order. The constructor routes them into fields that follow a different order,
 * and the getters return each field under its id name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.clips.ui.edit.trimMedia.RangeSeekBarView;
import net.syravan.android.clips.ui.edit.trimMedia.TimeLineView;
import net.syravan.android.widgets.RegularTextview;

public final class TrimTimelineBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ConstraintLayout controlsLayout;

    public final Guideline startGuideline;

    public final RegularTextview startTimeText;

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
     * type, so the end, start and middle guides must be passed in that order.
     */
    public TrimTimelineBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout layoutSeek,
            @NonNull Guideline endGuide,
            @NonNull RegularTextview tvEnd,
            @NonNull RangeSeekBarView seekBar,
            @NonNull Guideline startGuide,
            @NonNull RegularTextview tvStart,
            @NonNull Space layoutEnd,
            @NonNull TimeLineView view,
            @NonNull ConstraintLayout layoutSeek2,
            @NonNull Guideline middleGuide,
            @NonNull ImageView cursorView) {
        this.rootView = rootView;
        this.controlsLayout = layoutSeek;
        // startGuide arrives as the sixth argument and endGuide as the third, yet the start fields
        // are assigned first. The assignment order does not follow the argument order.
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

    @NonNull
    public static TrimTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrimTimelineBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_trim_media, parent, false);
        // With attachToParent true, parent must be non-null for addView; inflating with false
        // still takes layout params from a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Views by the layout's ids, in the constructor's (alphabetical id) order. */
    @NonNull
    public static TrimTimelineBinding bind(@NonNull View root) {
        // The root must be a RelativeLayout. Guideline trace: end_time_guideline goes to endGuide
        // and then endGuideline, start_time_guideline to startGuide and startGuideline, and
        // video_progress_guideline to middleGuide and centerGuideline. All three are Guidelines,
        // and lookups here are untyped, so swapping any two compiles and silently exchanges those
        // markers.
        return new TrimTimelineBinding((RelativeLayout) root,
                root.findViewById(R.id.constraint_layout), root.findViewById(R.id.end_time_guideline),
                root.findViewById(R.id.end_time_tv), root.findViewById(R.id.range_seek_bar_view),
                root.findViewById(R.id.start_time_guideline), root.findViewById(R.id.start_time_tv),
                root.findViewById(R.id.time_line_space), root.findViewById(R.id.time_line_view),
                root.findViewById(R.id.video_progress_constraintlayout),
                root.findViewById(R.id.video_progress_guideline), root.findViewById(R.id.video_progress_img));
    }

    // The trimmer reads the views by their ids' names.
    public ConstraintLayout getConstraintLayout() { return controlsLayout; }
    public Guideline getEndTimeGuideline() { return endGuideline; }
    public RegularTextview getEndTimeTv() { return endTimeText; }
    public RangeSeekBarView getRangeSeekBarView() { return rangeSeekBar; }
    public Guideline getStartTimeGuideline() { return startGuideline; }
    public RegularTextview getStartTimeTv() { return startTimeText; }
    public TimeLineView getTimeLineView() { return timeLine; }
    public ConstraintLayout getVideoProgressConstraintlayout() { return timelineLayout; }
    /**
     * centerGuideline is the field the trimmer reads as video_progress_guideline.
     */
    public Guideline getVideoProgressGuideline() { return centerGuideline; }
    public ImageView getVideoProgressImg() { return playhead; }
}
