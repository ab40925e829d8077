/*
 * View binding for the activity_start layout: inflate creates the layout and hands its root to
 * bind, which wraps that root and its loading_text view in a new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * Holds the views of the splash layout (activity_start).
 */
public final class ActivityStartBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final TextView loadingText;

    public ActivityStartBinding(@NonNull RelativeLayout rootView, @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view itself, so bind gets the layout root rather
        // than the parent that attaching during inflation would return. parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View rootView) {
        // The root must be a RelativeLayout or this cast throws.
        return new ActivityStartBinding((RelativeLayout) rootView, rootView.findViewById(R.id.loading_text));
    }
}
