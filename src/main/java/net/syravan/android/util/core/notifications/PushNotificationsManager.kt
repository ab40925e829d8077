package net.syravan.android.util.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.media.core.common.logging.logger.LoggerHolder
import com.google.firebase.messaging.RemoteMessage
import net.syravan.android.clips.R

/**
 * Shows received push messages as notifications that open the app, when the settings allow it.
 */
class PushNotificationsManager(private val appContext: Context) {

    /**
     * Whether the system lets the app post notifications.
     */
    fun isAccepted(): Boolean = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

    fun handleMessage(context: Context, message: RemoteMessage, parameters: NotificationParameters) {
        if (!parameters.enabled) {
            LoggerHolder.logger?.logWarning(TAG, "handleMessage() -> push notifications are turned off")
            return
        }
        // A notification payload wins; a data-only message carries the same two texts as data.
        val title = message.notification?.title ?: message.data[KEY_TITLE]
        val body = message.notification?.body ?: message.data[KEY_BODY]
        if (title == null && body == null) {
            return
        }

        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentIntent = launchIntent?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.push_notification_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(message.messageId?.hashCode() ?: NOTIFICATION_ID, notification)
    }

    /**
     * The app has no server of its own to hand the token to; it is kept in the settings by the
     * caller.
     */
    fun registerToken(context: Context, token: String) {
        LoggerHolder.logger?.logWarning(TAG, "registerToken() -> token of ${token.length} characters")
    }

    companion object {
        private const val TAG = "PushNotificationsManager"
        private const val CHANNEL_ID = "clips_push"
        private const val NOTIFICATION_ID = 1
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
    }
}
