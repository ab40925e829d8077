/*
 * Holds the media being saved and the download outcome for DownloadMediaActivity, and hands dialog
 * events and messages to a DialogViewModel built from the injected resources.
 */
package net.syravan.android.clips.ui.detail.downloadMedia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogViewModel

class DownloadMediaViewModel @Inject constructor(
        private val resourcesProvider: ResourceProvider
) : BaseViewModel(), DialogController {
    private val statusHelper: DialogViewModel = DialogViewModel(resourcesProvider)
    /**
     * Each status is wrapped in an EventParam so the observer can consume it only once.
     */
    val resultEvents = MutableLiveData<EventParam<DownloadStatus>>()
    lateinit var media: ClipsMedia

    override fun getLiveData(): LiveData<Event> = statusHelper.getLiveData()

    fun postStatus(status: DownloadStatus) {
        // postValue may be called from any thread; if several statuses are posted before the main
        // thread runs, observers receive only the last.
        resultEvents.postValue(EventParam(status))
    }

    override fun showMessage(resId: Int, titleId: Int?, messageId: Int?, callback: (() ->DialogParameters.Action)?) =
            statusHelper.showMessage(resId, titleId, messageId, callback)


    enum class DownloadStatus {
        CANCELLED, OK, ERROR
    }
}
