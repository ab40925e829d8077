/*
 * Binds fragment_gallery_page and nests a TotalsRowBinding for the no_content_container include,
 * so the empty-state views are reached through itemSummary or getNoContentContainer. bind looks up
 * the ids in alphabetical order and passes them positionally. The constructor keeps the root, the
 * favourites recycler, the favourites container, the nested binding and the scroll view. The
 * getters return those fields under their id-based names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.widgets.RegularTextview;

public final class RecyclerSummaryBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RecyclerView recyclerView;

    public final LinearLayout emptyContainer;

    public final TotalsRowBinding itemSummary;

    public final NestedScrollView scrollView;

    /**
     * The two RecyclerView parameters come first, and the second one (favourite_media_recycler in
     * bind) is what recyclerView keeps. Of the three LinearLayouts, the third
     * (linearlayout_gallery_fav) becomes emptyContainer. Because each group shares a type,
     * reordering bind's lookups compiles but changes which view the fields hold.
     */
    public RecyclerSummaryBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView rvList,
            @NonNull LinearLayout container,
            @NonNull LinearLayout headerContainer,
            @NonNull LinearLayout emptyContainer,
            @NonNull TotalsRowBinding itemSummary,
            @NonNull NestedScrollView scrollView,
            @NonNull RegularTextview totalSummaryText) {
        this.rootView = rootView;
        this.recyclerView = rvList;
        this.emptyContainer = emptyContainer;
        this.itemSummary = itemSummary;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    // The gallery page's names for the stored views.
    @NonNull
    public RecyclerView getFavouriteMediaRecycler() {
        return recyclerView;
    }

    @NonNull
    public LinearLayout getLinearlayoutGalleryFav() {
        return emptyContainer;
    }

    @NonNull
    public TotalsRowBinding getNoContentContainer() {
        return itemSummary;
    }

    @NonNull
    public NestedScrollView getScrollviewGallery() {
        return scrollView;
    }

    @NonNull
    public static RecyclerSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerSummaryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root, and a non-null parent still supplies
        // layout params. Attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_gallery_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views in the order of their ids: all_media_recycler, favourite_media_recycler,
     * linearlayout_gallery_all, linearlayout_gallery_content, linearlayout_gallery_fav,
     * no_content_container (an include), scrollview_gallery, your_medias_textview.
     */
    @NonNull
    public static RecyclerSummaryBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout. TotalsRowBinding.bind casts no_content_container to
        // LinearLayout and searches beneath it, so that id must exist and be a LinearLayout.
        return new RecyclerSummaryBinding(
                (RelativeLayout) rootView,
                rootView.<RecyclerView>findViewById(R.id.all_media_recycler),
                rootView.<RecyclerView>findViewById(R.id.favourite_media_recycler),
                rootView.<LinearLayout>findViewById(R.id.linearlayout_gallery_all),
                rootView.<LinearLayout>findViewById(R.id.linearlayout_gallery_content),
                rootView.<LinearLayout>findViewById(R.id.linearlayout_gallery_fav),
                TotalsRowBinding.bind(rootView.findViewById(R.id.no_content_container)),
                rootView.<NestedScrollView>findViewById(R.id.scrollview_gallery),
                rootView.<RegularTextview>findViewById(R.id.your_medias_textview));
    }
}
