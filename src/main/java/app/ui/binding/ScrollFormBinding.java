package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.widgets.RegularTextview;

public final class ScrollFormBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final RelativeLayout contentLayout;

    public final LinearLayout listContainer;

    public final ImageView backIcon;

    public final BoldButton saveButton;

    public final RegularTextview hintText;

    public final ScrollView scrollView;

    public final ImageView thumbnail;

    /**
     * A nested EditFormBinding. Its fields give access to the included form's label, input and
     * value views.
     */
    public final EditFormBinding itemBinding;

    public final Toolbar toolbar;

    /**
     * Arguments are stored under other names: root as contentLayout, logo as backIcon, layout as
     * saveButton, layoutText as hintText, topBannerLayout as scrollView, buttonDone as thumbnail,
     * layoutError as itemBinding, and divider as toolbar. Match them by position and type, not by
     * parameter name.
     */
    public ScrollFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull RelativeLayout root,
            @NonNull LinearLayout listContainer,
            @NonNull LinearLayout listFooter,
            @NonNull ImageView logo,
            @NonNull BoldButton layout,
            @NonNull RegularTextview layoutText,
            @NonNull ScrollView topBannerLayout,
            @NonNull ImageView buttonDone,
            @NonNull EditFormBinding layoutError,
            @NonNull Toolbar divider,
            @NonNull BoldTextview errorText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLayout = root;
        this.listContainer = listContainer;
        this.backIcon = logo;
        this.saveButton = layout;
        this.hintText = layoutText;
        this.scrollView = topBannerLayout;
        this.thumbnail = buttonDone;
        this.itemBinding = layoutError;
        this.toolbar = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
