package app.clips.core.main.ui.webview;

import net.syravan.android.clips.ui.webview.WebViewFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one WebViewFragment.
 */
public interface WebViewFragmentInjector {
    void injectWebViewFragment(WebViewFragment fragment);
}
