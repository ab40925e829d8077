/*
 * Wraps the gallery's empty-state include, bound only through bind on a view inflated elsewhere,
 * as RecyclerSummaryBinding does from no_content_container. bind finds two LinearLayouts and three
 * text views by id. The constructor stores them under row and text names, and the getters return
 * each one under its id name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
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
     * Mappings: root becomes firstRow (id content), layout secondRow (create_new_media_btn),
     * filterText labelText, staticText valueText and countText totalText. The two BoldTextview
     * parameters are separated only by the RegularTextview, so swapping them in a call compiles
     * and crosses labelText and totalText.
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

    // The gallery empty state's names for the stored views.
    @NonNull
    public LinearLayout getContent() {
        return firstRow;
    }

    @NonNull
    public LinearLayout getCreateNewMediaBtn() {
        return secondRow;
    }

    @NonNull
    public BoldTextview getCreateNewMediaBtnTv() {
        return labelText;
    }

    @NonNull
    public RegularTextview getNoContentBodyTv() {
        return valueText;
    }

    @NonNull
    public BoldTextview getNoContentTitleTv() {
        return totalText;
    }

    /**
     * Views in the order of their ids: content, create_new_media_btn, create_new_media_btn_tv,
     * no_content_body_tv, no_content_title_tv.
     */
    @NonNull
    public static TotalsRowBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout. Each typed lookup throws ClassCastException when its
        // view has another class, and a missing id stores null.
        return new TotalsRowBinding(
                (LinearLayout) rootView,
                rootView.<LinearLayout>findViewById(R.id.content),
                rootView.<LinearLayout>findViewById(R.id.create_new_media_btn),
                rootView.<BoldTextview>findViewById(R.id.create_new_media_btn_tv),
                rootView.<RegularTextview>findViewById(R.id.no_content_body_tv),
                rootView.<BoldTextview>findViewById(R.id.no_content_title_tv));
    }
}
