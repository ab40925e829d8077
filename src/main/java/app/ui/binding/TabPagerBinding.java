/*
 * Binds fragment_gallery, a LinearLayout with a tab strip and a NonSwipeableViewPager. inflate
 * builds the tree, and bind finds content, tabs and view_pager by id. getTabs and getContent
 * return tabLayout and tabContainer under the names the gallery screen uses.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import net.syravan.android.clips.R;
import net.syravan.android.util.ui.NonSwipeableViewPager;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout tabContainer;

    public final TabLayout tabLayout;

    public final NonSwipeableViewPager viewPager;

    /**
     * tabRoot is stored as tabContainer; with bind it is the same view as rootView.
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

    // The gallery screen's names: the tab strip and the view holding the snackbar.
    @NonNull
    public TabLayout getTabs() {
        return tabLayout;
    }

    @NonNull
    public LinearLayout getContent() {
        return tabContainer;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the root unattached during inflation while a non-null parent supplies layout
        // params. Attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root LinearLayout has the id content, so it is passed both as root and as tabRoot.
     */
    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // View.findViewById returns the receiver itself when its own id matches. So the content
        // lookup yields the root, and if the root lost that id, a descendant with it, or null,
        // would be used instead.
        return new TabPagerBinding(
                (LinearLayout) rootView,
                rootView.<LinearLayout>findViewById(R.id.content),
                rootView.<TabLayout>findViewById(R.id.tabs),
                rootView.<NonSwipeableViewPager>findViewById(R.id.view_pager));
    }
}
