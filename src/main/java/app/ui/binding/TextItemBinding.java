/*
 * Holds a list item's ConstraintLayout root and its title text. There is no bind or inflate, so
 * the caller looks up and passes every view. The constructor keeps rootView and titleText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.RegularTextview;

public final class TextItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RegularTextview titleText;

    public TextItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout textBlock,
            @NonNull RegularTextview titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
