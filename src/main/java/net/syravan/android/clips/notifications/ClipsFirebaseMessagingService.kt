/*
 * Handles incoming push messages and token refreshes by passing both to a
 * PushNotificationsManager, with settings read from the app's shared preferences. onCreate must
 * run before either callback, because both lateinit fields are assigned only there. Each message
 * is passed on together with the stored notification parameters, and each new token is first saved
 * to the settings and then registered.
 */
package net.syravan.android.clips.notifications

import com.google.firebase.messaging.RemoteMessage
import app.preferences.AppSettings as ParametersManager
import app.preferences.SharedPrefsAppSettings
import net.syravan.android.clips.messaging.BaseMessagingService
import app.media.core.common.logging.logger.LoggerHolder as LogManager
import net.syravan.android.util.core.notifications.PushNotificationsManager

class ClipsFirebaseMessagingService : BaseMessagingService() {

    lateinit var pushNotificationsManager: PushNotificationsManager

    lateinit var parametersManager: ParametersManager

    override fun onCreate() {
        super.onCreate()
        // Services get no injection here: the settings are the app's shared preferences file.
        parametersManager = SharedPrefsAppSettings(applicationContext)
        pushNotificationsManager = PushNotificationsManager(applicationContext)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogManager.logger?.debug("MessagingService", "onMessageReceived(remoteMessage = $remoteMessage)")

        pushNotificationsManager.handleMessage(this, remoteMessage, parametersManager.getNotificationParameters())
    }

    override fun onNewToken(token: String) {
        LogManager.logger?.debug("MessagingService", "onNewToken()")

        // The token is stored before registration, so it is kept even if registerToken throws.
        parametersManager.setPushToken(token)
        pushNotificationsManager.registerToken(this, token)
    }
}
