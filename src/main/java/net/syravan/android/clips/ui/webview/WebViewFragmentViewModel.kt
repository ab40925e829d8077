/*
 * Holds the internet-availability state for the web view screen and updates it from EventBus
 * events. It registers in init and unregisters in onCleared, so it receives events for its whole
 * lifetime. Because the subscription is sticky, the last posted connection event reaches it as
 * soon as it registers.
 */
package net.syravan.android.clips.ui.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.clips.events.InternetConnectionStateChangedEvent
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.ui.base.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewFragmentViewModel (private val eventBus: EventBus): BaseViewModel() {
    /**
     * Starts as true so content can load before any event arrives; it is nullable because the
     * event can be null.
     */
    private val _connectionAvailable = MutableLiveData<Boolean?>(true)
    val connectionAvailable: LiveData<Boolean?> = _connectionAvailable

    init {
        eventBus.register(this)
    }
    override fun onCleared() {
        eventBus.unregister(this)
    }

    /**
     * Delivery on the main thread is required, because LiveData.setValue may only be called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInternetStatusEvent(event: InternetConnectionStateChangedEvent?) {
        LoggerHolder.logger?.logWarning(
            "WebViewFragmentViewModel",
            "The internet connection is available = ${event?.connectionAvailable}"
        )
        // A null event sets the value to null, which the fragment treats as not connected.
        _connectionAvailable.value = event?.connectionAvailable
    }
}
