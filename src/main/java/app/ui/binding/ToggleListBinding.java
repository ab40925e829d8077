/*
 * Binds fragment_solvo_dor_bar, a LinearLayout root holding a container, a SwitchMaterial and a
 * horizontal RecyclerView. bind finds those views along with backgroundEffectTv and contentLinear.
 * The constructor keeps the root, the container, the switch and the recycler. The getters return
 * those three under their id names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.syravan.android.clips.R;
import net.syravan.android.widgets.RegularTextview;

public final class ToggleListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout contentContainer;

    public final SwitchMaterial toggleSwitch;

    public final RecyclerView recyclerView;

    /**
     * enableSwitch is stored as toggleSwitch, while contentContainer and recyclerView keep their
     * names.
     */
    public ToggleListBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout contentContainer,
            @NonNull SwitchMaterial enableSwitch,
            @NonNull RegularTextview settingDescription,
            @NonNull LinearLayout footer,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toggleSwitch = enableSwitch;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    public LinearLayout getBackgroundEffectContainer() {
        return contentContainer;
    }

    public SwitchMaterial getBackgroundEffectSwitch() {
        return toggleSwitch;
    }

    public RecyclerView getHorizontalRecyclerview() {
        return recyclerView;
    }

    @NonNull
    public static ToggleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the root unattached while a non-null parent provides layout params.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_solvo_dor_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleListBinding bind(@NonNull View rootView) {
        // backgroundEffectContainer comes before contentLinear, and both are LinearLayouts.
        // Swapping the two lookups compiles but changes which one contentContainer holds.
        return new ToggleListBinding((LinearLayout) rootView,
                rootView.<LinearLayout>findViewById(R.id.backgroundEffectContainer),
                rootView.<SwitchMaterial>findViewById(R.id.backgroundEffectSwitch),
                rootView.<RegularTextview>findViewById(R.id.backgroundEffectTv),
                rootView.<LinearLayout>findViewById(R.id.contentLinear),
                rootView.<RecyclerView>findViewById(R.id.horizontalRecyclerview));
    }
}
