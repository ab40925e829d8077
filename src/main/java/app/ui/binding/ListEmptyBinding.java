/*
 * Holds a list screen's root, its RecyclerView and its empty-state views, all passed in by the
 * caller. There is no bind or inflate, so whoever constructs it must look up every view and pass
 * it in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularTextview;

public final class ListEmptyBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public final LinearLayout listContainer;

    public final RegularTextview emptyText;

    public final ImageView placeholderIcon;

    /**
     * Renamed mappings: templatePublisher becomes listContainer, feedbackSubtitle emptyText and
     * feedbackIcon placeholderIcon. Many parameters share the LinearLayout or RegularTextview
     * type, so callers must keep the positional order; a misordered call still compiles and stores
     * the wrong view.
     */
    public ListEmptyBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout listEmpty,
            @NonNull RegularTextview emptyText,
            @NonNull LinearLayout feedbackContainer,
            @NonNull LinearLayout root,
            @NonNull Toolbar toolbar,
            @NonNull View progress,
            @NonNull LinearLayout templatePublisher,
            @NonNull RegularTextview textView12,
            @NonNull RegularTextview feedbackSubtitle,
            @NonNull ImageView feedbackIcon) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.listContainer = templatePublisher;
        this.emptyText = feedbackSubtitle;
        this.placeholderIcon = feedbackIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
