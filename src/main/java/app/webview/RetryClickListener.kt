/*
 * Click listener that navigates up from the fragment's current destination, whatever view was
 * clicked.
 */
package app.webview

import android.view.View
import net.syravan.android.clips.ui.webview.WebViewFragment

internal class RetryClickListener(private val fragment: WebViewFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.navController.navigateUp()
    }
}
