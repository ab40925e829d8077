package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.BoldButton;

/**
 * Binds an icon and a button under one RelativeLayout root. getRoot returns that root, not either
 * child.
 */
public final class IconButtonBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ImageView iconView;

    public final BoldButton actionButton;

    public IconButtonBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView iconView,
            @NonNull BoldButton actionButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
