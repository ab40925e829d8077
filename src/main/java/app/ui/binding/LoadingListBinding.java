/*
 * Wraps an included loading and list block, bound only through bind onto a tree inflated
 * elsewhere, as CameraScreenBinding does from setting_btn. bind passes the cast root twice, as
 * rootView and as the root parameter. It then looks up the content layout, two containers, two
 * guidelines, two progress bars, a floating action button and an error layout with its image. The
 * constructor stores these under names of its own.
 */
package app.ui.binding;

import net.syravan.android.clips.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.syravan.android.widgets.BoldTextview;

public final class LoadingListBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final LinearLayout listContainer;

    public final LinearLayout bottomContainer;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final ProgressBar loadingBar;

    public final FloatingActionButton fab;

    public final RelativeLayout emptyLayout;

    public final ImageView emptyIcon;

    public final ProgressBar refreshProgress;

    /**
     * Renamed mappings: layout becomes contentLayout, container listContainer, layoutHistory
     * bottomContainer, startGuide startGuideline, endGuide endGuideline, progress loadingBar,
     * fabButton fab, errorLayout emptyLayout, errorImage emptyIcon and bottomProgress
     * refreshProgress. The two Guidelines and the two ProgressBars share types, so swapping either
     * pair in a call compiles but crosses the fields.
     */
    public LoadingListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout root,
            @NonNull RelativeLayout layout,
            @NonNull LinearLayout container,
            @NonNull LinearLayout layoutHistory,
            @NonNull Guideline startGuide,
            @NonNull Guideline endGuide,
            @NonNull ProgressBar progress,
            @NonNull FloatingActionButton fabButton,
            @NonNull RelativeLayout errorLayout,
            @NonNull ImageView errorImage,
            @NonNull ProgressBar bottomProgress,
            @NonNull BoldTextview text,
            @NonNull BoldTextview dialogTextView) {
        this.rootView = rootView;
        this.contentLayout = layout;
        this.listContainer = container;
        this.bottomContainer = layoutHistory;
        this.startGuideline = startGuide;
        this.endGuideline = endGuide;
        this.loadingBar = progress;
        this.fab = fabButton;
        this.emptyLayout = errorLayout;
        this.emptyIcon = errorImage;
        this.refreshProgress = bottomProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View rootView) {
        // Both casts need a RelativeLayout root. The BoldTextview lookups for text and
        // dialog_text_view still run, so a view with one of those ids and a different class throws
        // ClassCastException here.
        return new LoadingListBinding((RelativeLayout) rootView,
                (RelativeLayout) rootView,
                rootView.<RelativeLayout>findViewById(R.id.loading_content),
                rootView.<LinearLayout>findViewById(R.id.loading_container),
                rootView.<LinearLayout>findViewById(R.id.layout_history),
                rootView.<Guideline>findViewById(R.id.start_guide),
                rootView.<Guideline>findViewById(R.id.end_guide),
                rootView.<ProgressBar>findViewById(R.id.progress),
                rootView.<FloatingActionButton>findViewById(R.id.fab_button),
                rootView.<RelativeLayout>findViewById(R.id.error_layout),
                rootView.<ImageView>findViewById(R.id.error_image),
                rootView.<ProgressBar>findViewById(R.id.bottom_progress),
                rootView.<BoldTextview>findViewById(R.id.text),
                rootView.<BoldTextview>findViewById(R.id.dialog_text_view));
    }
}
