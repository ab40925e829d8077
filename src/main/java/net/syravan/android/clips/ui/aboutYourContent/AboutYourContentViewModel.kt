/*
 * Holds the screen's analytics controller, built from the injected MediaTypeState, and a LiveData
 * the fragment observes to leave the screen. clearEvents posts a fresh Event, and trackIconClick
 * sends the icon-click tracking event with a CloseButtonEvent payload.
 */
package net.syravan.android.clips.ui.aboutYourContent

import androidx.lifecycle.MutableLiveData
import app.analytics.TrackingEvent
import app.clips.analytics.events.CloseButtonEvent
import app.clips.analytics.events.MediaTypeState
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import r.a.a.a.aboutyourcontent.AboutYourContentController

class AboutYourContentViewModel(events: MediaTypeState) : BaseViewModel() {

    val events = AboutYourContentController(events)
    val eventLiveData: MutableLiveData<Event> = MutableLiveData()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mediaType: ClipsMediaType

    fun clearEvents() {
        // Setting value directly must happen on the main thread, and a new Event on each call
        // makes every call a distinct delivery.
        eventLiveData.value = Event()
    }

    open fun trackIconClick() {
        events.events.dispatcher.trackEvent(TrackingEvent("screen_aboutyourcontent", event = "Icon Clicked", properties = CloseButtonEvent(events.events)))
    }
}
