package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the views of one inflated layout. The fields are final, so a binding never changes which
 * view it points to.
 */
public final class BottomNavBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final BottomNavigationView bottomNavigation;

    public BottomNavBinding(
            @NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull FrameLayout rootLayout) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
