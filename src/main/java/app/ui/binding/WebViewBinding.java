/*
 * Binds fragment_web_view, a LinearLayout root with a toolbar, a title, a frame holding a WebView,
 * and a no-connection view. bind uses the six-argument constructor, which first chains to the
 * five-argument one for the final fields and then sets the mutable noConnectionView. getWebview
 * and getNoConnectionView return those two views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.clips.R;
import net.syravan.android.widgets.BoldTextview;

public final class WebViewBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout webContainer;

    public final Toolbar toolbar;

    public final BoldTextview titleText;

    public final WebView webView;

    /**
     * Not final, so the six-argument constructor can assign it after delegating. The five-argument
     * constructor leaves it null.
     */
    public View noConnectionView;

    /**
     * webViewLayout becomes webContainer, toolbarWebView toolbar and menuTitle titleText.
     */
    public WebViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout webViewLayout,
            @NonNull Toolbar toolbarWebView,
            @NonNull BoldTextview menuTitle,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.webContainer = webViewLayout;
        this.toolbar = toolbarWebView;
        this.titleText = menuTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    public WebViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout webViewLayout,
            @NonNull Toolbar toolbarWebView,
            @NonNull BoldTextview menuTitle,
            @NonNull WebView webView,
            @NonNull View noConnectionView) {
        // Java requires this(...) as the first statement, so the final fields are set there before
        // noConnectionView is assigned below.
        this(rootView, webViewLayout, toolbarWebView, menuTitle, webView);
        this.noConnectionView = noConnectionView;
    }

    public WebView getWebview() {
        return webView;
    }

    public View getNoConnectionView() {
        return noConnectionView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the root unattached during inflation while a non-null parent supplies layout
        // params. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout. no_connection_view is fetched untyped into a View
        // parameter, so any view class fits, and an absent id leaves noConnectionView null.
        return new WebViewBinding((LinearLayout) rootView,
                rootView.<FrameLayout>findViewById(R.id.web_view_layout),
                rootView.<Toolbar>findViewById(R.id.toolbar_web_view),
                rootView.<BoldTextview>findViewById(R.id.menu_title),
                rootView.<WebView>findViewById(R.id.web_view),
                rootView.findViewById(R.id.no_connection_view));
    }
}
