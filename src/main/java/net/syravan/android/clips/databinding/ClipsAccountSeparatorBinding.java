/*
 * Wraps a separator layout that has no child views with ids, so the binding holds only its root
 * view.
 */
package net.syravan.android.clips.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A one-line separator included in the account screen (clips_account_separator).
 */
public final class ClipsAccountSeparatorBinding implements ViewBinding {
    public final View rootView;

    public ClipsAccountSeparatorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipsAccountSeparatorBinding bind(@NonNull View rootView) {
        // Any kind of view is accepted here, because this method does no cast and no lookup.
        return new ClipsAccountSeparatorBinding(rootView);
    }
}
