package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularTextview;

/**
 * Fields are final and public. A binding is built once per inflation and then only read.
 */
public final class RecyclerSummaryBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RecyclerView recyclerView;

    public final LinearLayout emptyContainer;

    /**
     * This is a nested binding for an included row. Its own getRoot returns that row's view, which
     * sits inside this layout.
     */
    public final TotalsRowBinding itemSummary;

    public final NestedScrollView scrollView;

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
}
