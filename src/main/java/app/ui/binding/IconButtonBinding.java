/*
 * Binds fragment_about_your_content, a RelativeLayout holding a close image and an ok button.
 * inflate builds the tree, and bind stores close_btn as iconView and ok_btn as actionButton.
 * getIcon is a second way to reach iconView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.widgets.BoldButton;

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

    public ImageView getIcon() {
        return iconView;
    }

    @NonNull
    public static IconButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater attaching the root, and a non-null parent still supplies layout
        // params. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_about_your_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconButtonBinding bind(@NonNull View rootView) {
        // A root that is not a RelativeLayout, a close_btn that is not an ImageView, or an ok_btn
        // that is not a BoldButton throws ClassCastException here.
        return new IconButtonBinding((RelativeLayout) rootView,
                rootView.<ImageView>findViewById(R.id.close_btn),
                rootView.<BoldButton>findViewById(R.id.ok_btn));
    }
}
