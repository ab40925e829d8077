package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import net.syravan.android.util.ui.NonSwipeableViewPager;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout tabContainer;

    public final TabLayout tabLayout;

    public final NonSwipeableViewPager viewPager;

    /**
     * The tabRoot argument is stored as tabContainer. It and rootView are both LinearLayouts, so
     * their order in a call must not be swapped.
     */
    public TabPagerBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout tabRoot,
            @NonNull TabLayout tabLayout,
            @NonNull NonSwipeableViewPager viewPager) {
        this.rootView = rootView;
        this.tabContainer = tabRoot;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
