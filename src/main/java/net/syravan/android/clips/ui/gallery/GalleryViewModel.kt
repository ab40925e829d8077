package net.syravan.android.clips.ui.gallery

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingEvent
import app.clips.analytics.events.CardClickTracker
import app.clips.analytics.events.TabProperties
import app.clips.media.ClipsMediaRepository
import app.gallery.media.GalleryEventsHolder
import app.resource.ResourceProvider
import app.ui.main.EventBusSelectionListener
import app.ui.main.SelectionListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import k.p.d0
import k.p.v_2
import k.p.w
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel
import net.syravan.android.clips.ui.gallery.page.GalleryPageViewModel
import q.a.k0
import app.media.core.common.event.EventParam
import u.a.a.c

internal class GalleryViewModel (
    resourcesProvider: ResourceProvider,
    mediaProvider: ClipsMediaRepository,
    events: CardClickTracker,
    eventBus: c,
    state:d0
) : BaseViewModel(), SelectionListener
{

    val galleryAnalytics = GalleryEventsHolder(events)

    val navigator = EventBusSelectionListener(R.id.nav_gallery, eventBus)

    private val resources = resourcesProvider
    private val mediaRepository = mediaProvider
    private var deleting = false
    private val savedState  = state

    lateinit var videoViewModel : GalleryPageViewModel
    lateinit var audioViewModel : GalleryPageViewModel

    val favouriteEvents = v_2<Boolean>()
    val bookmarkEvents = v_2<Boolean>()
    val mediaTypeEvents = v_2<EventParam<ClipsMediaType>>()
    val eventsLiveData = v_2<MediaEvent>()

    val bookmarkObserver = FlagObserver(FlagObserver.BOOKMARK_FLAG, this@GalleryViewModel)
    val favouriteObserver = FlagObserver(FlagObserver.FAVOURITE_FLAG, this@GalleryViewModel)

    val pageEventObserver: w<EventParam<ClipsMediaType>> =
        object : w<EventParam<ClipsMediaType>> {
            override fun a(event: EventParam<ClipsMediaType>?) {
                mediaTypeEvents.j(event)
            }
        }

    val pageActionObserver: w<GalleryPageViewModel.PageEvent> =
        object : w<GalleryPageViewModel.PageEvent> {
            override fun a(event: GalleryPageViewModel.PageEvent?) {
                // A null event throws here, and null content skips dispatch. Dispatch relies on
                // ordinals, so reordering the page event types reroutes actions.
                val media = event!!.consumeContent()
                if (media != null) {
                    // Page event types in declaration order: open detail, delete, share, toggle bookmark
                    when (event.eventType.ordinal) {
                        0 -> eventsLiveData.j(
                            MediaEvent(media, MediaEvent.EventType.OPEN_DETAIL,
                                event.detailFavourite)
                        )
                        1 -> deleteMedia(media)
                        2 -> eventsLiveData.j(MediaEvent(media, MediaEvent.EventType.SHARE))
                        3 -> {
                            // The event reports the new state, computed from the current flag
                            // before the stored value is updated.
                            val favourite = !media.favourite
                            if (favourite)
                            {
                                eventsLiveData.j(MediaEvent(media, MediaEvent.EventType.ADDED_TO_BOOKMARKS))
                            }
                            else
                            {
                                eventsLiveData.j(MediaEvent(media, MediaEvent.EventType.REMOVED_FROM_BOOKMARKS))
                            }
                            setMediaFavourite(media, favourite)
                        }
                    }
                }
            }
        }

    override fun onCleared() {
        videoViewModel.apply {
            hasMediaLiveData.k(bookmarkObserver)
        }
        audioViewModel.apply {
            hasMediaLiveData.k(favouriteObserver)
        }
        videoViewModel.apply {
            mediaTypeEvents.k(pageEventObserver)
        }
        audioViewModel.apply {
            mediaTypeEvents.k(pageEventObserver)
        }
        videoViewModel.apply {
            mediaEvents.k(pageActionObserver)
        }
        audioViewModel.apply {
            mediaEvents.k(pageActionObserver)
        }
    }

    // Restored from saved state under "CurrentTab"; with no saved value the screen starts on the
    // video tab.
    val currentTab = savedState.a<ClipsMediaType>("CurrentTab",
        true, ClipsMediaType.VIDEO)

    fun setCurrentTab(type : ClipsMediaType)
    {
        currentTab.j(type)
    }

    class MediaEvent(media:ClipsMedia,
        val eventType: EventType, val detailFavourite:Boolean? = null, val undoFlag:Boolean? = null
    )
        : EventParam<ClipsMedia>(media)
    {
        enum class EventType { OPEN_DETAIL, SHARE, ADDED_TO_BOOKMARKS,
            REMOVED_FROM_BOOKMARKS, UNDO_BOOKMARKS, DELETE, DELETE_END, DELETE_UNDO}
    }

    // Maps each media awaiting deletion to the time of its latest delete request. Only the timer
    // holding that same time may finish the deletion.
    private val pendingDeletions = LinkedHashMap<ClipsMedia,Long>()

    // Deletion is deferred. The item is announced and flagged at once, and removed from the
    // repository only after the undo timeout, and only if its pending entry is unchanged.
    fun deleteMedia(media: ClipsMedia, undoFlag:Boolean = true) {
        eventsLiveData.j(MediaEvent(media, MediaEvent.EventType.DELETE, undoFlag = undoFlag))
        setMediaDeletion(media, true)
        // Monotonic clock, so wall-clock changes cannot alter the stamp. For example, deletes at
        // 1000 ms and 1500 ms leave 1500 stored. The first timer sees a mismatch and exits, and
        // only the second deletes.
        val elapsed = SystemClock.elapsedRealtime()
        synchronized(pendingDeletions){
            pendingDeletions.put(media, elapsed)
        }
        viewModelScope.launch(context = k0.a) {
            delay(resources.getLong(R.integer.gallery_media_delete_undo_timeout))
            // A missing or different entry means this request was superseded or withdrawn, so
            // nothing is deleted.
            synchronized(pendingDeletions){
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
            viewModelScope.launch(context = k0.a) {
                mediaRepository.deleteMedia(media)
            }
            // DELETE_END is posted without waiting for the repository delete to finish.
            eventsLiveData.j(
                MediaEvent(media, MediaEvent.EventType.DELETE_END)
            )
        }
    }

    private fun setMediaDeletion(media: ClipsMedia, pendingDelete:Boolean)
    {
        viewModelScope.launch(context = k0.a) {
            media.pendingDelete = pendingDelete
            mediaRepository.saveMedia(media)
        }
    }

    private fun setMediaFavourite(media:ClipsMedia, favourite: Boolean)
    {
        viewModelScope.launch(context = k0.a) {
            media.favourite = favourite
            mediaRepository.saveMedia(media)
        }
    }

    fun trackTabClicked(activeTab: ClipsMediaType) {
        galleryAnalytics.track.analytics.logEvent(
            TrackingEvent("screen_gallery", "Tab Clicked", properties = TabProperties(activeTab))
        )
    }

    fun undoBookmark(media:ClipsMedia)
    {
        // Flips the flag again from its current value. The undo event carries false as
        // detailFavourite.
        val resetFavourite = !media.favourite
        eventsLiveData.j(MediaEvent(media, MediaEvent.EventType.UNDO_BOOKMARKS,
            false))
        setMediaFavourite(media, resetFavourite)
    }
    override fun onSelectionChanged(selectionA: Boolean?, selectionB: Boolean?, skipA: Boolean, skipB: Boolean)
    {
        navigator.onSelectionChanged(selectionA, selectionB, skipA, skipB)
    }
}
