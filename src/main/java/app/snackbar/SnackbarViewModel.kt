/*
 * Turns snackbar requests into events on a single LiveData. show resolves the string resources and
 * hands off to postMessage, which wraps a SnackbarRequest in an EventParam, while hideSnackbar
 * posts a bare Event. Observers receive the stream through observeMessages.
 */
package app.snackbar

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.resource.ResourceProvider
import androidx.lifecycle.MutableLiveData

class SnackbarViewModel(
    private val resources: ResourceProvider,
) : MessageSource {

    val messages = MutableLiveData<Event>()

    fun show(
        @StringRes messageRes: Int,
        @StringRes actionLabelRes: Int?,
        duration: Int?,
        action: (() -> SnackbarRequest.DismissAction)?
    ) {
        val message = resources.getString(messageRes)
        // A null label resource leaves actionLabel null and skips the lookup.
        val actionLabel = actionLabelRes?.let { resources.getString(it) }
        postMessage(message, actionLabel, duration, action)
    }

    fun postMessage(
        message: String,
        actionLabel: String?,
        duration: Int?,
        action: (() -> SnackbarRequest.DismissAction)?
    ) {
        val request = SnackbarRequest(message, duration).apply {
            this.actionLabel = actionLabel
            this.action = action
        }
        // postValue may be called from any thread, and delivery happens on the main thread. If
        // several values are posted before delivery, only the last one reaches observers. The
        // request's callback stays null here.
        messages.postValue(EventParam(request))
    }

    override fun observeMessages(): LiveData<Event> = messages

    /**
     * A plain Event tells the observing SnackbarModuleUI to dismiss the snackbar it shows.
     */
    fun hideSnackbar() {
        messages.postValue(Event())
    }
}
