/*
 * Builds WebViewFragmentArgs from a navigation Bundle using the keys "url", "title" and
 * "catchRedirects". The "url" key must be present with a non-null value. The "title" key must be
 * present, but its value may be null. A missing "catchRedirects" key falls back to false.
 */
package app.webview

import android.os.Bundle
import androidx.navigation.NavArgs

public data class WebViewFragmentArgs(
    public val url: String,
    public val title: String?,
    public val catchRedirects: Boolean = false
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A present but null url throws, whereas a null title is accepted.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __catchRedirects : Boolean
            if (bundle.containsKey("catchRedirects")) {
                __catchRedirects = bundle.getBoolean("catchRedirects")
            } else {
                // This matches the constructor default, so a missing key and an explicit false
                // produce equal args.
                __catchRedirects = false
            }
            return WebViewFragmentArgs(__url, __title, __catchRedirects)
        }
    }
}
