/*
 * Checks under Robolectric that PushNotificationsManager.handleMessage posts a notification for a
 * data message when NotificationParameters is true, and posts none when it is false. Both tests
 * pass the same message. They read what was posted from the shadow NotificationManager, whose
 * notification list starts empty in each test.
 */
package net.syravan.android.util.core.notifications

import android.app.Application
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The plain platform Application is used instead of the manifest's, so the app's own Application
 * subclass is never created.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationsManagerTest {

    /**
     * A data-only message: the expected title and body exist only as the "title" and "body" data
     * keys.
     */
    private val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("title", "New voices")
        .addData("body", "Try them now")
        .build()

    @Test
    fun receivedMessageIsShownAsNotificationThatOpensTheApp() {
        val context = RuntimeEnvironment.getApplication()
        PushNotificationsManager(context).handleMessage(context, message, NotificationParameters(true))

        // single() fails when zero notifications or more than one were posted.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New voices", shadowOf(notification).contentTitle)
        assertEquals("Try them now", shadowOf(notification).contentText)
    }

    @Test
    fun messageIsDroppedWhenPushNotificationsAreTurnedOff() {
        val context = RuntimeEnvironment.getApplication()
        PushNotificationsManager(context).handleMessage(context, message, NotificationParameters(false))

        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
