package app.network

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.R

class OpenWebUtil {

    companion object {

        /**
         *  Open a web, if webview is available it will be opened using our built in webview otherwise will use the
         *  webbrowser.
         *
         *    - []catchRedirects True if you want that the webview catch the redirections, false if you don't want to catch redirections.
         *    - []openExternally True if you want force to open with a web browser not matter if the user has a webview feature available
         *
         * @return True if there is an activity that can open the content, false otherwise.
         */
        fun openWeb2(url: String, title: String, context: Context, navController: NavController, catchRedirects: Boolean = false, openExternally : Boolean = false): Boolean {
            // openExternally forces the browser path even when the device has FEATURE_WEBVIEW.
            val useWebView = !openExternally && context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
            if (useWebView) {

                // These keys are read back by WebViewFragmentArgs.fromBundle. A missing "url" or
                // "title" would throw there.
                navController.navigate(R.id.action_global_nav_webview,
                    Bundle().apply {
                        putString("url", url)
                        putString("title", title)
                        putBoolean("catchRedirects", catchRedirects)
                    } , null)

            } else {
                val openUrlIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                try {
                    // Handlers are queried before starting, so startActivity is only called when
                    // at least one matching activity exists. MATCH_DEFAULT_ONLY limits the results
                    // to activities that accept CATEGORY_DEFAULT.
                    val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(openUrlIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    val isIntentSafe: Boolean = activities.isNotEmpty()
                    return if (isIntentSafe) {
                        context.startActivity(openUrlIntent)
                        true
                    } else {
                        false
                    }
                } catch (ex: Exception) {
                    LoggerHolder.logger?.logError(LOG_TAG, "openWeb() -> There's no activity available to handle URLs -> ex = $ex")
                    ex.printStackTrace()
                }

                return false
            }

            // The webview path returns true as soon as navigation is requested.
            return true
        }


        private const val LOG_TAG = "OpenWebUtil"
    }
}
