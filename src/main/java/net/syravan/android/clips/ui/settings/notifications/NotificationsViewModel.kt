/*
 * Holds the notifications screen's state: the switch value, false until the fragment posts the
 * real one on resume, and the events that ask the fragment for the permission snackbar.
 */
package net.syravan.android.clips.ui.settings.notifications

import androidx.lifecycle.MutableLiveData
import app.preferences.AppSettings as ParametersManager
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import net.syravan.android.util.core.notifications.PushNotificationsManager

class NotificationsViewModel(

    val parametersManager: ParametersManager,
    val pushNotificationsManager: PushNotificationsManager

) : BaseViewModel() {

    val notificationsEnabled = MutableLiveData(false)
    val notificationEvents = MutableLiveData<Event>()

}
