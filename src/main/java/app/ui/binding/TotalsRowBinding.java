package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

public final class TotalsRowBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public final BoldTextview labelText;

    public final RegularTextview valueText;

    public final BoldTextview totalText;

    /**
     * root and layout become firstRow and secondRow. filterText, staticText and countText become
     * labelText, valueText and totalText. The three LinearLayouts must keep this order.
     */
    public TotalsRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout root,
            @NonNull LinearLayout layout,
            @NonNull BoldTextview filterText,
            @NonNull RegularTextview staticText,
            @NonNull BoldTextview countText) {
        this.rootView = rootView;
        this.firstRow = root;
        this.secondRow = layout;
        this.labelText = filterText;
        this.valueText = staticText;
        this.totalText = countText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
