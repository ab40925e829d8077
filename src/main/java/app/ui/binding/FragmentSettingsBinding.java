/*
 * Holds direct references to the views of the fragment_settings layout: a LinearLayout root, the
 * logo image, the settings RecyclerView and the version text. Both inflate overloads end in bind,
 * which looks each child up by id under the root; the one-argument form inflates with no parent at
 * all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The settings tab: the logo and version the secret menu counts taps on, and the item list.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView logoImg;

    public final RecyclerView settingsRecycler;

    public final TextView versionTv;

    public FragmentSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView logoImg,
            @NonNull RecyclerView settingsRecycler,
            @NonNull TextView versionTv) {
        this.rootView = rootView;
        this.logoImg = logoImg;
        this.settingsRecycler = settingsRecycler;
        this.versionTv = versionTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false gives a root with no layout params from a parent, so the returned
        // view stays unattached until something adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Here parent is used only for layout params; attachToParent true with a null parent fails
        // in addView.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout; the three children are found
        // by their ids beneath it.
        return new FragmentSettingsBinding((LinearLayout) rootView,
                rootView.<ImageView>findViewById(R.id.logo_img),
                rootView.<RecyclerView>findViewById(R.id.settings_recycler),
                rootView.<TextView>findViewById(R.id.version_tv));
    }
}
