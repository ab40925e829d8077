/*
 * Holds the views of a banner layout whose root is a FrameLayout with one TextView inside it.
 * There is only bind and no inflate, so another layout creates these views and the enclosing
 * binding passes their root to bind.
 */
package net.syravan.android.clips.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The offline banner included in the account screen (clips_account_no_connection_banner).
 */
public final class ClipsAccountNoConnectionBannerBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TextView noConnectionBanner;

    public ClipsAccountNoConnectionBannerBinding(@NonNull FrameLayout rootView, @NonNull TextView noConnectionBanner) {
        this.rootView = rootView;
        this.noConnectionBanner = noConnectionBanner;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipsAccountNoConnectionBannerBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view passed in is not a FrameLayout, and the
        // text view is searched for only below that root.
        return new ClipsAccountNoConnectionBannerBinding((FrameLayout) rootView,
                rootView.<TextView>findViewById(R.id.no_connection_banner));
    }
}
