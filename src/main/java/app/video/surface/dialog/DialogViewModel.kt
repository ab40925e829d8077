/*
 * Publishes dialog requests as events on a LiveData that a view observes. postDialog sends
 * ready-made parameters. showMessage first resolves string resource ids to text, leaving the title
 * and positive text null when no id is given, then wraps them in DialogParameters.
 */
package app.video.surface.dialog

import androidx.lifecycle.LiveData
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.resource.ResourceProvider
import androidx.lifecycle.MutableLiveData

class DialogViewModel(private val resourcesProvider: ResourceProvider) : DialogController {
    private val liveData: MutableLiveData<Event> = MutableLiveData()

    fun postDialog(dialogParameters: DialogParameters) {
        // postValue may be called from any thread. If several posts happen before the main thread
        // runs, only the last value reaches observers.
        liveData.postValue(EventParam<DialogParameters>(dialogParameters))
    }

    override fun getLiveData(): LiveData<Event> {
        return liveData
    }

    override fun showMessage(message: Int, title: Int?, positive: Int?, positiveAction: (() -> DialogParameters.Action)?) {
        val messageText = resourcesProvider.getString(message)
        val titleText = if (title != null) resourcesProvider.getString(title) else null
        val positiveText = if (positive != null) resourcesProvider.getString(positive) else null

        liveData.postValue(EventParam<DialogParameters>(
                DialogParameters(messageText, titleText).apply {
                    this.positiveText = positiveText
                    positiveCallback = positiveAction
                }))
    }
}
