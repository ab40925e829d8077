/*
 * Gives typed access to the login layout's root, its child views and a nested offline banner.
 * inflate creates the layout and passes the root to bind, which finds each child by id below that
 * root. The banner container is found as a FrameLayout and bound by the nested NoConnectionBanner
 * class, which looks up its own text view below that container. Because the nested class also
 * implements ViewBinding, its getRoot returns the container, not the screen's root.
 */
package net.syravan.android.clips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;

/**
 * The login screen (fragment_login): toolbar, offline banner, the bundle header (title and two
 * images), the three login buttons and the terms/privacy sentence.
 */
public final class FragmentLoginBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView agreeTermsTv;

    public final Button discordBtn;

    public final Button googleBtn;

    public final TextView headerTitleTv;

    public final ImageView leftVoiceImg;

    /**
     * This banner binding is defined inside this class, whereas the account screen uses a separate
     * banner binding class.
     */
    public final NoConnectionBanner noConnectionBannerContainer;

    public final ImageView rightVoiceImg;

    public final Toolbar toolbar;

    public final Button twitchBtn;

    public FragmentLoginBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView agreeTermsTv,
            @NonNull Button discordBtn,
            @NonNull Button googleBtn,
            @NonNull TextView headerTitleTv,
            @NonNull ImageView leftVoiceImg,
            @NonNull NoConnectionBanner noConnectionBannerContainer,
            @NonNull ImageView rightVoiceImg,
            @NonNull Toolbar toolbar,
            @NonNull Button twitchBtn) {
        this.rootView = rootView;
        this.agreeTermsTv = agreeTermsTv;
        this.discordBtn = discordBtn;
        this.googleBtn = googleBtn;
        this.headerTitleTv = headerTitleTv;
        this.leftVoiceImg = leftVoiceImg;
        this.noConnectionBannerContainer = noConnectionBannerContainer;
        this.rightVoiceImg = rightVoiceImg;
        this.toolbar = toolbar;
        this.twitchBtn = twitchBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. It receives the view just below
        // only when attachToParent is true, and in that case it must not be null.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // The root cast throws ClassCastException unless the root is a LinearLayout. The three
        // login buttons all share the Button type, so the argument order alone decides which field
        // gets which button.
        return new FragmentLoginBinding((LinearLayout) rootView,
                rootView.<TextView>findViewById(R.id.agree_terms_tv),
                rootView.<Button>findViewById(R.id.discord_btn),
                rootView.<Button>findViewById(R.id.google_btn),
                rootView.<TextView>findViewById(R.id.header_title_tv),
                rootView.<ImageView>findViewById(R.id.left_voice_img),
                NoConnectionBanner.bind(rootView.<FrameLayout>findViewById(R.id.no_connection_banner_container)),
                rootView.<ImageView>findViewById(R.id.right_voice_img),
                rootView.<Toolbar>findViewById(R.id.toolbar),
                rootView.<Button>findViewById(R.id.twitch_btn));
    }

    /**
     * The offline banner's container and the banner inside it, shown while there is no connection.
     */
    public static final class NoConnectionBanner implements ViewBinding {
        public final FrameLayout rootView;

        public final TextView banner;

        public NoConnectionBanner(@NonNull FrameLayout rootView, @NonNull TextView banner) {
            this.rootView = rootView;
            this.banner = banner;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static NoConnectionBanner bind(@NonNull FrameLayout rootView) {
            // The text view is searched for only below the container, by the id banner. The
            // parameter is already typed as FrameLayout, so no cast is needed here.
            return new NoConnectionBanner(rootView, rootView.<TextView>findViewById(R.id.banner));
        }
    }
}
