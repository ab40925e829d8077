/*
 * Wraps an included title-editing block, bound only through bind onto a tree inflated elsewhere,
 * as ScrollFormBinding does for title_edittext_layout. bind finds the label, input, value text and
 * actions container by id. It passes the root twice, as rootView and as footer, so getRoot and
 * getTitleRelative return the same view. The getters expose the stored fields under the layout-id
 * names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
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
     * Every argument after cardView maps onto the field with its own name; footer is the same view
     * as rootView when built through bind.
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

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    // The save & share screen reads the views by their layout ids.
    public RegularTextview getCharsLimitTv() {
        return labelText;
    }

    /**
     * The return type is EditText, so callers lose the RegularEdittext type unless they read
     * inputField directly.
     */
    public EditText getTitleEt() {
        return inputField;
    }

    public RegularTextview getTitleText() {
        return valueText;
    }

    public LinearLayout getTitleLinear() {
        return actionsContainer;
    }

    public RelativeLayout getTitleRelative() {
        return footer;
    }

    /**
     * Binds the included title block. The include's own id replaces the id of the block's root,
     * so the root itself is title_relative.
     */
    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // Both casts of rootView need a RelativeLayout. The mappings are chars_limit_tv to
        // labelText, title_et to inputField, title_label_tv to valueText and title_linear to
        // actionsContainer.
        return new EditFormBinding((RelativeLayout) rootView,
                rootView.<CardView>findViewById(R.id.change_title_cardview),
                rootView.<RegularTextview>findViewById(R.id.chars_limit_tv),
                rootView.<RegularEdittext>findViewById(R.id.title_et),
                rootView.<RegularTextview>findViewById(R.id.title_label_tv),
                rootView.<LinearLayout>findViewById(R.id.title_linear),
                (RelativeLayout) rootView);
    }
}
