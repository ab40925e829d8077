/*
 * Gives typed access to the account layout's root, its child views and two nested layouts. inflate
 * creates the layout and passes the root to bind, which finds each child by id below that root.
 * For the banner and the separator, bind finds their container views and hands them to those
 * layouts' own bind methods, so the nested bindings share this binding's view tree. Every field is
 * final and set once in the constructor.
 */
package net.syravan.android.clips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The account screen (fragment_clips_account): the offline banner, the user's email and
 * "created on" date, the login providers, and the logout and delete-account rows.
 */
public final class FragmentClipsAccountBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout accountLinear;

    public final TextView createdOnTv;

    public final LinearLayout createdWithLinear;

    public final LinearLayout deleteAccountLinear;

    public final TextView emailTv;

    public final RecyclerView loginProvidersRecycler;

    public final LinearLayout logoutLinear;

    /**
     * Nested binding for the offline banner; its text view is reached through this field's
     * noConnectionBanner.
     */
    public final ClipsAccountNoConnectionBannerBinding noConnectionBannerContainer;

    /**
     * Nested binding for the separator, which holds only the separator's own view.
     */
    public final ClipsAccountSeparatorBinding separatorView1;

    public final Toolbar toolbar;

    public FragmentClipsAccountBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout accountLinear,
            @NonNull TextView createdOnTv,
            @NonNull LinearLayout createdWithLinear,
            @NonNull LinearLayout deleteAccountLinear,
            @NonNull TextView emailTv,
            @NonNull RecyclerView loginProvidersRecycler,
            @NonNull LinearLayout logoutLinear,
            @NonNull ClipsAccountNoConnectionBannerBinding noConnectionBannerContainer,
            @NonNull ClipsAccountSeparatorBinding separatorView1,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountLinear = accountLinear;
        this.createdOnTv = createdOnTv;
        this.createdWithLinear = createdWithLinear;
        this.deleteAccountLinear = deleteAccountLinear;
        this.emailTv = emailTv;
        this.loginProvidersRecycler = loginProvidersRecycler;
        this.logoutLinear = logoutLinear;
        this.noConnectionBannerContainer = noConnectionBannerContainer;
        this.separatorView1 = separatorView1;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentClipsAccountBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. The view is added to it just below,
        // when attachToParent is true, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_clips_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClipsAccountBinding bind(@NonNull View rootView) {
        // The root cast throws ClassCastException unless the root is a LinearLayout. The banner is
        // looked up by its container's id, not by the inner text view's id, and
        // ClipsAccountNoConnectionBannerBinding.bind then casts the found view to FrameLayout. The
        // separator's view is passed on as it is.
        return new FragmentClipsAccountBinding((LinearLayout) rootView,
                rootView.<LinearLayout>findViewById(R.id.account_linear),
                rootView.<TextView>findViewById(R.id.created_on_tv),
                rootView.<LinearLayout>findViewById(R.id.created_with_linear),
                rootView.<LinearLayout>findViewById(R.id.delete_account_linear),
                rootView.<TextView>findViewById(R.id.email_tv),
                rootView.<RecyclerView>findViewById(R.id.login_providers_recycler),
                rootView.<LinearLayout>findViewById(R.id.logout_linear),
                ClipsAccountNoConnectionBannerBinding.bind(rootView.findViewById(R.id.no_connection_banner_container)),
                ClipsAccountSeparatorBinding.bind(rootView.findViewById(R.id.separator_view_1)),
                rootView.<Toolbar>findViewById(R.id.toolbar));
    }
}
