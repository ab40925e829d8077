/*
 * Callback that navigates up from the fragment's current destination.
 */
package app.webview

import net.syravan.android.clips.ui.webview.WebViewFragment

internal class RetryCallback(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        fragment.navController.navigateUp()
    }
}
