package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.syravan.android.widgets.RegularTextview;

public final class ToggleListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout contentContainer;

    public final SwitchMaterial toggleSwitch;

    public final RecyclerView recyclerView;

    /**
     * enableSwitch is stored as toggleSwitch. rootView and contentContainer are both
     * LinearLayouts, so passing them in reverse still compiles but makes getRoot return the inner
     * container.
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
}
