/*
 * Binds fragment_solvo_dor_full, a ConstraintLayout screen. inflate builds the tree, bind finds
 * its views by id in alphabetical order, and the constructor maps them by position onto generic
 * fields. The getters return those fields under the id-based names: applyBtn, the backgroundEffect
 * group, content and voicesRecycler.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import net.syravan.android.widgets.BoldButton;
import net.syravan.android.widgets.BoldTextview;
import net.syravan.android.clips.R;
import net.syravan.android.widgets.RegularTextview;

public final class SettingsScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final BoldButton primaryButton;

    public final RelativeLayout headerLayout;

    public final SwitchMaterial enableSwitch;

    public final RegularTextview statusText;

    public final ConstraintLayout bodyLayout;

    public final Toolbar toolbar;

    public final RecyclerView itemsList;

    /**
     * The parameter names come from a different scheme; the real mapping is by position.
     * profileIcon receives applyBtn, profileButton backgroundEffectLinear, layoutProfile
     * backgroundEffectSwitch, usernameText backgroundEffectTv, layout content, emailText toolbar
     * and profileImage voicesRecycler. Read the assignments, not the parameter names.
     */
    public SettingsScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull BoldButton profileIcon,
            @NonNull RelativeLayout profileButton,
            @NonNull SwitchMaterial layoutProfile,
            @NonNull RegularTextview usernameText,
            @NonNull ConstraintLayout layout,
            @NonNull LinearLayout userAvatar,
            @NonNull Toolbar emailText,
            @NonNull BoldTextview usernameText2,
            @NonNull RecyclerView profileImage) {
        this.rootView = rootView;
        this.primaryButton = profileIcon;
        this.headerLayout = profileButton;
        this.enableSwitch = layoutProfile;
        this.statusText = usernameText;
        this.bodyLayout = layout;
        this.toolbar = emailText;
        this.itemsList = profileImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    public BoldButton getApplyBtn() {
        return primaryButton;
    }

    public RelativeLayout getBackgroundEffectLinear() {
        return headerLayout;
    }

    public SwitchMaterial getBackgroundEffectSwitch() {
        return enableSwitch;
    }

    public RegularTextview getBackgroundEffectTv() {
        return statusText;
    }

    public ConstraintLayout getContent() {
        return bodyLayout;
    }

    public RecyclerView getVoicesRecycler() {
        return itemsList;
    }

    @NonNull
    public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the root, while a non-null parent still gives it
        // layout params. addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_solvo_dor_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsScreenBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout. findViewById checks the view it is called on before
        // its children, so bodyLayout holds the root itself only if the root carries the id
        // content. Otherwise it holds the first descendant with that id. A typed lookup that finds
        // a view of another class throws ClassCastException.
        return new SettingsScreenBinding((ConstraintLayout) rootView,
                rootView.<AppBarLayout>findViewById(R.id.appBar),
                rootView.<BoldButton>findViewById(R.id.applyBtn),
                rootView.<RelativeLayout>findViewById(R.id.backgroundEffectLinear),
                rootView.<SwitchMaterial>findViewById(R.id.backgroundEffectSwitch),
                rootView.<RegularTextview>findViewById(R.id.backgroundEffectTv),
                rootView.<ConstraintLayout>findViewById(R.id.content),
                rootView.<LinearLayout>findViewById(R.id.footerLinear),
                rootView.<Toolbar>findViewById(R.id.toolbar),
                rootView.<BoldTextview>findViewById(R.id.toolbarTv),
                rootView.<RecyclerView>findViewById(R.id.voicesRecycler));
    }
}
