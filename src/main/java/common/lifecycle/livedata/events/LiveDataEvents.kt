package common.lifecycle.livedata.events

import androidx.lifecycle.MutableLiveData
import app.media.core.common.event.Event

/**
 * Posts a fresh, unhandled [Event] as the value; must be called on the main thread.
 */
fun MutableLiveData<Event>.sendEvent() {
    value = Event()
}
