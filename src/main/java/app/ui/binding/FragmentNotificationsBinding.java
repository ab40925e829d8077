/*
 * Holds direct references to the views of the fragment_notifications layout so callers skip
 * repeated id lookups. inflate creates the layout, optionally adds it to a parent, and hands the
 * root to bind. bind finds the content view, the switch and the toolbar by id beneath that root
 * and stores them in the final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The notifications screen (fragment_notifications): a toolbar and the push on/off switch.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final View content;

    public final CompoundButton notificationsSwitch;

    public final Toolbar toolbar;

    public FragmentNotificationsBinding(
            @NonNull LinearLayout rootView,
            @NonNull View content,
            @NonNull CompoundButton notificationsSwitch,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.notificationsSwitch = notificationsSwitch;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so parent only supplies layout params; it is added
        // separately by addView, which means parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        // The root must itself be a LinearLayout or the cast throws; each child is searched for
        // only within this root.
        return new FragmentNotificationsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.content),
                rootView.<CompoundButton>findViewById(R.id.notifications_switch),
                rootView.<Toolbar>findViewById(R.id.toolbar));
    }
}
