/*
 * WebViewClient for a WebViewFragment. It swaps between the web view and the no-connection view
 * depending on the view model's connectionAvailable value. When deep links are enabled, it hands
 * URLs whose scheme starts with the app's deep link scheme to an external ACTION_VIEW activity.
 */
package app.webview

import android.content.Intent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.webview.WebViewFragment
import net.syravan.android.clips.ui.webview.WebViewFragmentViewModel

internal class FragmentWebViewClient(
    private val fragment: WebViewFragment,
    private val deepLinkEnabled: Boolean
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Only an exact true shows the page; a null or false value leaves the views and isLoaded
        // unchanged.
        if ((fragment.viewModel as WebViewFragmentViewModel).connectionAvailable.value == true) {
            fragment.binding?.let {
                it.webview.visibility = View.VISIBLE
                it.noConnectionView.visibility = View.GONE
            }
            fragment.isLoaded = true
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Load errors switch to the no-connection view only when connectionAvailable is false;
        // errors while connected keep the web view showing.
        if ((fragment.viewModel as WebViewFragmentViewModel).connectionAvailable.value == false) {
            fragment.isLoaded = false
            fragment.binding?.let {
                it.webview.visibility = View.GONE
                it.noConnectionView.visibility = View.VISIBLE
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (deepLinkEnabled) {
            // The webview screen is popped before the intent starts, and returning true keeps the
            // WebView from loading the deep link itself.
            if (request?.url?.scheme?.startsWith(fragment.getString(R.string.deeplink_scheme)) == true) {
                fragment.navController.navigateUp()
                fragment.requireActivity().startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return true
            } else {
                LoggerHolder.logger?.logWarning("WebViewFragment", "shouldOverrideUrlLoading: ${request?.url}")
                // Any other URL is loaded into this same view.
                view?.loadUrl(request?.url.toString())
            }
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
        return false
    }
}
