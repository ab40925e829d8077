/*
 * Holds one gallery page's media state: setMediaType fixes the type and fetches the favourites and
 * all-media LiveData from the repository. A forever observer on allMedia keeps hasMediaLiveData
 * true only for a non-empty list, and onCleared removes it. The fragment reads these values and
 * posts MediaEvent values on mediaEvents.
 */
package net.syravan.android.clips.ui.gallery.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.media.core.common.event.EventParam
import app.clips.media.ClipsMediaRepository
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel

open class GalleryPageViewModel(private val mediaProvider: ClipsMediaRepository) : BaseViewModel() {

//  Properties
	lateinit var type: ClipsMediaType private set

	lateinit var favourites: LiveData<List<ClipsMedia>> private set

	lateinit var allMedia: LiveData<List<ClipsMedia>> private set

	val hasMediaLiveData = MutableLiveData<Boolean>()

	val mediaTypeEvents = MutableLiveData<EventParam<ClipsMediaType>>()
	val mediaEvents = MutableLiveData<MediaEvent>()

	/**
	 * Null and empty lists both give false; a list of 3 items gives true.
	 */
	private val allMediasObserver = Observer<List<ClipsMedia>?> { medias ->
		hasMediaLiveData.value = medias?.isNotEmpty() == true
	}

//  Methods
	override fun onCleared() {
		// observeForever is not tied to any lifecycle, so only this call detaches the observer.
		allMedia.removeObserver(allMediasObserver)
	}

	fun setMediaType(mediaType: ClipsMediaType) {
		// When tryClaim() returns true the call does nothing, and the earlier type and LiveData
		// stay in place.
		if (tryClaim()) return
		this.type = mediaType
		this.favourites = this.mediaProvider.getFavouriteMediaByType(this.type, true)
		this.allMedia = this.mediaProvider.getMediaByType(this.type)
		this.allMedia.observeForever(allMediasObserver)
	}

	// Sub-Classes
	class MediaEvent(
		media: ClipsMedia,
		val eventType: EventType,
		val selected: Boolean? = null,
	) : EventParam<ClipsMedia>(media) {
		enum class EventType {
			SELECT,
			DELETE,
			SHARE,
			BOOKMARK
		}
	}
}
