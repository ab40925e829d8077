package net.syravan.android.clips.ui.settings.dataUsage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import net.syravan.android.clips.data.videoEffects.VideoEffectsProvider
import net.syravan.android.clips.events.VideoEffectsDeletedEvent
import net.syravan.android.clips.models.videoEffect.ClipsVideoEffectsList
import net.syravan.android.clips.models.videoEffect.VideoEffect
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import app.analytics.EventDispatcher as AnalyticsTracker
import app.resource.ResourceProvider as ResourcesProvider
import app.snackbar.SnackbarViewModel as DataUsageLoader
import app.snackbar.MessageSource as SnackbarViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataUsageViewModel (
    private val videoEffectsProvider: VideoEffectsProvider,
    private val eventBus: EventBus,
    private val dispatcher: AnalyticsTracker,
    val resourcesProvider: ResourcesProvider
): BaseViewModel(), SnackbarViewModel {

    val usageLoader = DataUsageLoader(resourcesProvider)
    val coroutineHelper = CoroutineHelper(dispatcher)

    val isDeleting = MutableLiveData(false)
    val isLoading = MutableLiveData(false)
    var totalSize = 0.0

    /**
     * The total shown when clear all was confirmed: the space the clear-all snackbar reports as freed.
     */
    var beforeDeleteTotalSize = 0.0

    var selectedEffects = mutableSetOf<VideoEffect>()

    override fun observeMessages(): LiveData<Event> = usageLoader.messages

    val effectsList = MutableLiveData<MutableList<VideoEffect>>(videoEffectsProvider.videoEffects.value?.list?.toMutableList())

    val snackbarEvent = MutableLiveData<Event>()
    val emptyEvent = MutableLiveData<Event>()

    /**
     * One instance, so onCleared removes the very observer init registered.
     */
    private val effectsObserver = Observer(::availableVideoEffectsObserver)

    init {
        eventBus.register(this)

        // observeForever has no lifecycle owner, so this observer runs whether or not any screen
        // is observing this model.
        videoEffectsProvider.videoEffects.observeForever(effectsObserver)
    }

    override fun onCleared() {

        videoEffectsProvider.videoEffects.removeObserver(effectsObserver)

        eventBus.unregister(this)

    }

    private fun availableVideoEffectsObserver(videoEffects: ClipsVideoEffectsList?) {
        val effects = videoEffects?.list

        // A null or empty effects list changes nothing, so the shown list and the deleting flag
        // keep their previous values.
        effects?.let { list ->
            if (list.isNotEmpty()) {
                // Keeps only downloaded effects that aren't selected. An effect with null usage
                // counts as not downloaded.
                val downloadedEffects = list.filter { it.usage?.isDownloaded == true && it !in selectedEffects }.toMutableList()
                effectsList.postValue(downloadedEffects)
                isDeleting.postValue(false)
            }
        }
    }

    /**
     * Sticky means an event posted before register() is still delivered on registration. ASYNC
     * runs on a background thread, so every update here uses postValue.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onVideoEffectsDeleted(event: VideoEffectsDeletedEvent){
        val list = event.list
        // A single deleted effect only clears the deleting flag. More than one shows the snackbar
        // and empties the list. A null or empty list raises emptyEvent instead.
        if (!list.isNullOrEmpty()) {
            if(list.size > 1){
                snackbarEvent.postValue(Event())
                effectsList.postValue(ArrayList())
            }
        } else {
            emptyEvent.postValue(Event())
        }

        isDeleting.postValue(false)
    }

    /**
     * Sums downloadSize over the list currently shown, with null usage counting as 0, so sizes
     * 1500 and 2500 give 4000.0. Values posted but not yet applied aren't included.
     */
    fun calculateTotalSize(): Double {
        var total = 0.0
        effectsList.value?.forEach { effect ->
            total += effect.usage?.downloadSize ?: 0L
        }
        return total
    }

    /**
     * Clear all, confirmed in the dialog: keeps the total shown for the snackbar, shows the loader
     * in the clear button and deletes every downloaded effect in the background. The outcome comes
     * back as a VideoEffectsDeletedEvent.
     */
    fun clearAllEffects() {
        beforeDeleteTotalSize = calculateTotalSize()
        isDeleting.value = true
        videoEffectsProvider.deleteAll()
    }

    /**
     * Deletes the download of one effect in the background, once its undo snackbar has gone.
     */
    fun deleteEffect(effect: VideoEffect) {
        videoEffectsProvider.delete(effect)
    }
}
