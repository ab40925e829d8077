package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import net.syravan.android.widgets.BoldTextview;

public final class WebViewBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout webContainer;

    public final Toolbar toolbar;

    public final BoldTextview titleText;

    public final WebView webView;

    /**
     * webViewLayout is kept as webContainer, toolbarWebView as toolbar, and menuTitle as
     * titleText. webView is held directly so callers reach it without a lookup.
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
}
