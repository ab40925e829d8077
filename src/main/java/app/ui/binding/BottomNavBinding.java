/*
 * Builds the activity_main view tree and keeps handles to it. inflate creates the tree and hands
 * it to bind. bind casts the root and looks up the bottom navigation view and the nav host view.
 * The constructor keeps the root and the navigation view, which getRoot and getBottomNavView
 * return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.syravan.android.clips.R;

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

    @NonNull
    public BottomNavigationView getBottomNavView() {
        return bottomNavigation;
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root gets no layout params from a container and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, but a non-null parent still
        // supplies layout params for it. When attachToParent is true, parent must be non-null,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomNavBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout or the cast throws ClassCastException. The untyped
        // lookups take their class from the constructor parameters, so bottom_nav_view must be a
        // BottomNavigationView and nav_host_fragment a FrameLayout. A missing id yields null,
        // which is stored as is.
        return new BottomNavBinding(
                (RelativeLayout) rootView,
                rootView.findViewById(R.id.bottom_nav_view),
                rootView.findViewById(R.id.nav_host_fragment));
    }
}
