package net.syravan.android.clips.utils.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.media.core.common.logging.logger.LoggerHolder
import org.greenrobot.eventbus.EventBus

/**
 * Opens a web page (the login pages) in the device's browser.
 */
object WebLauncher {
    private const val TAG = "WebLauncher"

    /**
     * Opens url with ACTION_VIEW, titled [title], when some activity can show it.
     *
     * finishAfterDone keeps the page out of the back stack once the user leaves it. The app has no
     * partner-page browser (Custom Tabs), so usePartnerPages and eventBus change nothing here.
     *
     * @return true when the page was opened, false when no browser is available.
     */
    @Suppress("UNUSED_PARAMETER")
    fun launch(
        url: String,
        title: String,
        context: Context,
        eventBus: EventBus,
        usePartnerPages: Boolean,
        finishAfterDone: Boolean
    ): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            putExtra(Intent.EXTRA_TITLE, title)
            if (finishAfterDone) {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return try {
            val handlers = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (handlers.isEmpty()) {
                false
            } else {
                context.startActivity(intent)
                true
            }
        } catch (e: Exception) {
            LoggerHolder.logger?.logError(TAG, "launch() -> cannot open the page: $e")
            false
        }
    }
}
