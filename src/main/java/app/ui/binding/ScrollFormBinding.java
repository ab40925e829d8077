/*
 * Binds fragment_save_and_share and nests an EditFormBinding for the title_edittext_layout
 * include, which gives access to the title input and its labels through itemBinding. bind looks up
 * the ids alphabetically, and the constructor stores them under generic field names. The getters
 * return those fields under the id-based names the save and share screen uses. Every mapping is
 * positional, so bind's lookup order and the constructor's parameter order must change together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import net.syravan.android.clips.R;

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

    public final EditFormBinding itemBinding;

    public final Toolbar toolbar;

    /**
     * The parameter names don't describe what bind passes. root receives
     * audio_voice_selected_relative, logo media_frame_img, layout save_and_share_btn, layoutText
     * save_btn, topBannerLayout scrollview, buttonDone selected_voice_img, layoutError the nested
     * title binding, and divider the toolbar. The fields follow a third naming, so trace the
     * assignments below rather than trusting the names.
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

    // The save & share screen reads the views by their layout ids.
    public RelativeLayout getAudioVoiceSelectedRelative() {
        return contentLayout;
    }

    public LinearLayout getButtonsLinear() {
        return listContainer;
    }

    /**
     * media_frame_img is stored in the field backIcon.
     */
    public ImageView getMediaFrameImg() {
        return backIcon;
    }

    public BoldButton getSaveAndShareBtn() {
        return saveButton;
    }

    /**
     * save_btn is a RegularTextview held in hintText, so this getter returns a text view, not a
     * button type.
     */
    public RegularTextview getSaveBtn() {
        return hintText;
    }

    public ScrollView getScrollview() {
        return scrollView;
    }

    /**
     * selected_voice_img is stored in the field thumbnail.
     */
    public ImageView getSelectedVoiceImg() {
        return thumbnail;
    }

    public EditFormBinding getTitleEdittextLayout() {
        return itemBinding;
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the root unattached during inflation while a non-null parent supplies layout
        // params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_save_and_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are passed in the constructor's order, the layout ids sorted alphabetically.
     */
    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout. buttons_linear and content are both LinearLayouts and
        // sit next to each other, so their order alone decides which one listContainer receives.
        // The nested EditFormBinding.bind casts title_edittext_layout to RelativeLayout, so that
        // include must exist and be a RelativeLayout.
        return new ScrollFormBinding((LinearLayout) rootView,
                rootView.<AppBarLayout>findViewById(R.id.app_bar),
                rootView.<RelativeLayout>findViewById(R.id.audio_voice_selected_relative),
                rootView.<LinearLayout>findViewById(R.id.buttons_linear),
                rootView.<LinearLayout>findViewById(R.id.content),
                rootView.<ImageView>findViewById(R.id.media_frame_img),
                rootView.<BoldButton>findViewById(R.id.save_and_share_btn),
                rootView.<RegularTextview>findViewById(R.id.save_btn),
                rootView.<ScrollView>findViewById(R.id.scrollview),
                rootView.<ImageView>findViewById(R.id.selected_voice_img),
                EditFormBinding.bind(rootView.findViewById(R.id.title_edittext_layout)),
                rootView.<Toolbar>findViewById(R.id.toolbar),
                rootView.<BoldTextview>findViewById(R.id.toolbar_tv));
    }
}
