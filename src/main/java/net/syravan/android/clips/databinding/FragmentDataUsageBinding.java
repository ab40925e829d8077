/*
 * Holds the data usage layout's root and thirteen child views in final fields. No inflate or bind
 * method exists here: the constructor only stores what it is given, so which view ends up in which
 * field depends entirely on the caller's argument order.
 */
package net.syravan.android.clips.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

/**
 * The data usage screen (fragment_data_usage): a toolbar, the downloads header with its total size
 * and expand icon, the expandable list of downloaded video effects and the clear-all button. The
 * fragment looks the views up itself and builds this with the constructor.
 */
public final class FragmentDataUsageBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * The clear-all control is a RelativeLayout, and its label and progress bar are held in
     * separate fields of their own.
     */
    public final RelativeLayout clearAllBtn;

    public final ProgressBar clearAllLoader;

    public final BoldTextview clearAllTv;

    public final LinearLayout content;

    public final LinearLayout downloadsExpandable;

    public final LinearLayout downloadsHeader;

    public final RegularTextview downloadsTitle;

    public final ImageView expandDownloadsIcon;

    public final View separator;

    public final Toolbar toolbar;

    public final BoldTextview toolbarTv;

    public final RegularTextview videoEffectsHeader;

    public final RecyclerView videoEffectsRecycler;

    /**
     * Parameters follow the field order: the root first, then the children in alphabetical order.
     * Several parameters share a type (four LinearLayouts counting the root, two BoldTextviews,
     * two RegularTextviews), so two swapped arguments of the same type still compile.
     */
    public FragmentDataUsageBinding(
            @NonNull LinearLayout rootView,
            @NonNull RelativeLayout clearAllBtn,
            @NonNull ProgressBar clearAllLoader,
            @NonNull BoldTextview clearAllTv,
            @NonNull LinearLayout content,
            @NonNull LinearLayout downloadsExpandable,
            @NonNull LinearLayout downloadsHeader,
            @NonNull RegularTextview downloadsTitle,
            @NonNull ImageView expandDownloadsIcon,
            @NonNull View separator,
            @NonNull Toolbar toolbar,
            @NonNull BoldTextview toolbarTv,
            @NonNull RegularTextview videoEffectsHeader,
            @NonNull RecyclerView videoEffectsRecycler) {
        this.rootView = rootView;
        this.clearAllBtn = clearAllBtn;
        this.clearAllLoader = clearAllLoader;
        this.clearAllTv = clearAllTv;
        this.content = content;
        this.downloadsExpandable = downloadsExpandable;
        this.downloadsHeader = downloadsHeader;
        this.downloadsTitle = downloadsTitle;
        this.expandDownloadsIcon = expandDownloadsIcon;
        this.separator = separator;
        this.toolbar = toolbar;
        this.toolbarTv = toolbarTv;
        this.videoEffectsHeader = videoEffectsHeader;
        this.videoEffectsRecycler = videoEffectsRecycler;
    }

    /**
     * Returns the root typed as LinearLayout, which is narrower than the View the interface
     * declares, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
