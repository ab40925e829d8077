package util.android.lifecycle.livedata

import androidx.lifecycle.MutableLiveData
import app.media.core.common.event.Event

/**
 * Hands the observers a new, unhandled event. Posted, so it may be called from any thread.
 */
fun MutableLiveData<Event>.notifyObserver() {
    postValue(Event())
}
