/*
 * Coordinates the gallery screen's video and audio page view models and relays their has-media
 * flags, media-type events and per-item actions into its own LiveData streams for the UI. Item
 * actions become MediaEvents, and bookmark toggles and deletions also save changes to the media
 * repository on Dispatchers.Default. A deletion waits out an undo window: each request records a
 * timestamp in pendingDeletions, and only the request whose timestamp still matches when the
 * timeout ends deletes the media and posts DELETE_END. Both lateinit page view models must be
 * assigned before onCleared runs, because it detaches the observers from them.
 */
package net.syravan.android.clips.ui.gallery

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingEvent
import app.clips.analytics.events.CardClickTracker
import app.clips.analytics.events.TabProperties
import app.clips.media.ClipsMediaRepository
import app.gallery.media.DeleteMediaCoroutine
import app.gallery.media.GalleryEventsHolder
import app.resource.ResourceProvider
import app.ui.main.EventBusSelectionListener
import app.ui.main.SelectionListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel
import net.syravan.android.clips.ui.gallery.page.GalleryPageViewModel
import kotlinx.coroutines.Dispatchers
import app.media.core.common.event.EventParam
import org.greenrobot.eventbus.EventBus

class GalleryViewModel (
    resourcesProvider: ResourceProvider,
    mediaProvider: ClipsMediaRepository,
    events: CardClickTracker,
    eventBus: EventBus,
    state: SavedStateHandle
) : BaseViewModel(), SelectionListener
{

    val galleryAnalytics = GalleryEventsHolder(events)

    val navigator = EventBusSelectionListener(R.id.nav_gallery, eventBus)

    private val resources = resourcesProvider
    val mediaRepository = mediaProvider
    var deleting = false
    private val savedState  = state

    lateinit var videoViewModel : GalleryPageViewModel
    lateinit var audioViewModel : GalleryPageViewModel

    val favouriteEvents = MutableLiveData<Boolean>()
    val bookmarkEvents = MutableLiveData<Boolean>()
    val mediaTypeEvents = MutableLiveData<EventParam<ClipsMediaType>>()
    val eventsLiveData = MutableLiveData<MediaEvent>()

    // onCleared detaches bookmarkObserver from the video page's hasMediaLiveData and
    // favouriteObserver from the audio page's.
    val bookmarkObserver = FlagObserver(FlagObserver.BOOKMARK_FLAG, this@GalleryViewModel)
    val favouriteObserver = FlagObserver(FlagObserver.FAVOURITE_FLAG, this@GalleryViewModel)

    // Republishes each media-type event from either page unchanged.
    val pageEventObserver: Observer<EventParam<ClipsMediaType>> =
        object : Observer<EventParam<ClipsMediaType>> {
            override fun onChanged(event: EventParam<ClipsMediaType>?) {
                mediaTypeEvents.postValue(event)
            }
        }

    val pageActionObserver: Observer<GalleryPageViewModel.MediaEvent> =
        object : Observer<GalleryPageViewModel.MediaEvent> {
            override fun onChanged(event: GalleryPageViewModel.MediaEvent?) {
                // Nothing is posted when consumeContent yields null.
                val media = event!!.consumeContent()
                if (media != null) {
                    // Page event types in declaration order: open detail, delete, share, toggle bookmark
                    when (event.eventType.ordinal) {
                        // Only the detail event carries the page's selected value, passed in the
                        // detailFavourite slot.
                        0 -> eventsLiveData.postValue(
                            MediaEvent(media, MediaEvent.EventType.OPEN_DETAIL,
                                event.selected)
                        )
                        // Goes through the undo-delayed deletion path with undoFlag left at its
                        // default of true.
                        1 -> deleteMedia(media)
                        2 -> eventsLiveData.postValue(MediaEvent(media, MediaEvent.EventType.SHARE))
                        3 -> {
                            // The event reports the new state. For example, media.favourite false
                            // gives favourite true, so ADDED_TO_BOOKMARKS is posted before the
                            // flipped value is saved.
                            val favourite = !media.favourite
                            if (favourite)
                            {
                                eventsLiveData.postValue(MediaEvent(media, MediaEvent.EventType.ADDED_TO_BOOKMARKS))
                            }
                            else
                            {
                                eventsLiveData.postValue(MediaEvent(media, MediaEvent.EventType.REMOVED_FROM_BOOKMARKS))
                            }
                            setMediaFavourite(media, favourite)
                        }
                    }
                }
            }
        }

    // The video and audio pages each lose their own has-media observer, and both lose the shared
    // page observers.
    override fun onCleared() {
        videoViewModel.apply {
            hasMediaLiveData.removeObserver(bookmarkObserver)
        }
        audioViewModel.apply {
            hasMediaLiveData.removeObserver(favouriteObserver)
        }
        videoViewModel.apply {
            mediaTypeEvents.removeObserver(pageEventObserver)
        }
        audioViewModel.apply {
            mediaTypeEvents.removeObserver(pageEventObserver)
        }
        videoViewModel.apply {
            mediaEvents.removeObserver(pageActionObserver)
        }
        audioViewModel.apply {
            mediaEvents.removeObserver(pageActionObserver)
        }
    }

    // Backed by the SavedStateHandle key, so the chosen tab survives process recreation; it is
    // VIDEO when nothing was saved.
    val currentTab = savedState.getLiveData<ClipsMediaType>("CurrentTab",
        ClipsMediaType.VIDEO)

    fun setCurrentTab(type : ClipsMediaType)
    {
        currentTab.postValue(type)
    }

    // detailFavourite is set for OPEN_DETAIL and, as false, for UNDO_BOOKMARKS; undoFlag is set
    // only for DELETE.
    class MediaEvent(media:ClipsMedia,
        val eventType: EventType, val detailFavourite:Boolean? = null, val undoFlag:Boolean? = null
    )
        : EventParam<ClipsMedia>(media)
    {
        enum class EventType { OPEN_DETAIL, SHARE, ADDED_TO_BOOKMARKS,
            REMOVED_FROM_BOOKMARKS, UNDO_BOOKMARKS, DELETE, DELETE_END, DELETE_UNDO}
    }

    // Maps each media awaiting deletion to the elapsedRealtime of its latest delete request. It is
    // locked on itself because the timeout coroutines run on Dispatchers.Default.
    val pendingDeletions = LinkedHashMap<ClipsMedia,Long>()

    fun deleteMedia(media: ClipsMedia, undoFlag:Boolean = true) {
        eventsLiveData.postValue(MediaEvent(media, MediaEvent.EventType.DELETE, undoFlag = undoFlag))
        // The media is marked pendingDelete in the repository at once, before the undo timeout
        // starts.
        setMediaDeletion(media, true)
        val elapsed = SystemClock.elapsedRealtime()
        synchronized(pendingDeletions){
            // Repeating the delete for the same media overwrites the timestamp, so only the latest
            // request's coroutine acts.
            pendingDeletions.put(media, elapsed)
        }
        viewModelScope.launch(context = Dispatchers.Default) {
            // The resource integer is used as milliseconds, since delay takes milliseconds.
            delay(resources.getInteger(R.integer.gallery_media_delete_undo_timeout).toLong())
            synchronized(pendingDeletions){
                // If the entry was removed from the map or replaced by a later request, this
                // coroutine stops without deleting. For example, with requests at 1000 and 1500
                // ms, the first wakes, finds 1500 ≠ 1000 and returns; the second finds 1500 and
                // proceeds.
                val expected = pendingDeletions[media]
                if (expected != null)
                {
                    if (expected == elapsed)
                    {
                        pendingDeletions.remove(media)
                    }
                    else
                    {
                        return@launch
                    }
                }
                else
                {
                    return@launch
                }
            }
            // The deletion is launched separately, so DELETE_END is posted right after the launch
            // and does not wait for the deletion to finish.
            viewModelScope.launch(context = Dispatchers.Default) {
                DeleteMediaCoroutine(this@GalleryViewModel, media)
            }
            eventsLiveData.postValue(
                MediaEvent(media, MediaEvent.EventType.DELETE_END)
            )
        }
    }

    fun setMediaDeletion(media: ClipsMedia, pendingDelete:Boolean)
    {
        // Mutates the shared media object and then saves it off the main thread, so observers
        // holding the same instance see the new flag.
        viewModelScope.launch(context = Dispatchers.Default) {
            media.pendingDelete = pendingDelete
            mediaRepository.saveMedia(media)
        }
    }

    private fun setMediaFavourite(media:ClipsMedia, favourite: Boolean)
    {
        viewModelScope.launch(context = Dispatchers.Default) {
            media.favourite = favourite
            mediaRepository.saveMedia(media)
        }
    }

    fun trackTabClicked(activeTab: ClipsMediaType) {
        // Records the click under the gallery screen name, with the active tab as its property.
        galleryAnalytics.events.tracker.trackEvent(
            TrackingEvent("screen_gallery", "Tab Clicked", properties = TabProperties(activeTab))
        )
    }

    fun undoBookmark(media:ClipsMedia)
    {
        // Flips the current flag back. The UNDO_BOOKMARKS event passes false as detailFavourite.
        val resetFavourite = !media.favourite
        eventsLiveData.postValue(MediaEvent(media, MediaEvent.EventType.UNDO_BOOKMARKS,
            false))
        setMediaFavourite(media, resetFavourite)
    }
    override fun onSelectionChanged(selectionA: Boolean?, selectionB: Boolean?, skipA: Boolean, skipB: Boolean)
    {
        // Passes the selection on to navigator, which was built with the gallery nav id and the
        // shared EventBus.
        navigator.onSelectionChanged(selectionA, selectionB, skipA, skipB)
    }
}
