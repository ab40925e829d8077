package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularEdittext;
import net.syravan.android.widgets.RegularTextview;

public final class EditFormBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final RegularTextview labelText;

    public final RegularEdittext inputField;

    public final RegularTextview valueText;

    public final LinearLayout actionsContainer;

    public final RelativeLayout footer;

    /**
     * Argument order matters: labelText and valueText share a type, so swapping them still
     * compiles but binds each field to the other view.
     */
    public EditFormBinding(
            @NonNull RelativeLayout rootView,
            @NonNull CardView cardView,
            @NonNull RegularTextview labelText,
            @NonNull RegularEdittext inputField,
            @NonNull RegularTextview valueText,
            @NonNull LinearLayout actionsContainer,
            @NonNull RelativeLayout footer) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.inputField = inputField;
        this.valueText = valueText;
        this.actionsContainer = actionsContainer;
        this.footer = footer;
    }

    /**
     * Returns the RelativeLayout root, which is the view to attach when this layout is shown.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
