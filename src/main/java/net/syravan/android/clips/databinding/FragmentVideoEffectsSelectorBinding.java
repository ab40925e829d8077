/*
 * Gives typed access to the effect picker layout's root, a content view and a
 * StickyHeadersRecyclerView from the recorder code. inflate creates the layout and passes the root
 * to bind. bind looks up both children by id below that root and stores them through the
 * constructor.
 */
package net.syravan.android.clips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.clips.ui.recorder.videoEffects.StickyHeadersRecyclerView;

/**
 * The video effect picker (fragment_video_effects_selector): the sectioned effects list inside the
 * snackbar container.
 */
public final class FragmentVideoEffectsSelectorBinding implements ViewBinding {
    public final FrameLayout rootView;

    /**
     * Typed only as View, so callers can apply generic view operations to it without knowing its
     * class.
     */
    public final View content;

    public final StickyHeadersRecyclerView horizontalRecyclerviewSticky;

    public FragmentVideoEffectsSelectorBinding(
            @NonNull FrameLayout rootView,
            @NonNull View content,
            @NonNull StickyHeadersRecyclerView horizontalRecyclerviewSticky) {
        this.rootView = rootView;
        this.content = content;
        this.horizontalRecyclerviewSticky = horizontalRecyclerviewSticky;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoEffectsSelectorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params here. It receives the view just below when
        // attachToParent is true, and must then be non-null.
        View root = inflater.inflate(R.layout.fragment_video_effects_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoEffectsSelectorBinding bind(@NonNull View rootView) {
        // The root cast requires a FrameLayout. content is looked up without a type argument, so
        // its type is inferred as View.
        return new FragmentVideoEffectsSelectorBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.content),
                rootView.<StickyHeadersRecyclerView>findViewById(R.id.horizontal_recyclerview_sticky));
    }
}
