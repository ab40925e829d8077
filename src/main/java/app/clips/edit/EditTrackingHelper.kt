package app.clips.edit

import app.analytics.EventDispatcher
import app.clips.analytics.events.MediaItemState as GalleryState
import app.clips.analytics.events.RecordingState
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.edit.EditViewModel

class EditTrackingHelper(internal val events: GalleryState) {
    /**
     * Must be assigned before any getter below is read, or lateinit access throws.
     */
    internal lateinit var trackingViewModel: EditViewModel
    internal val startPosition: Long get() = trackingViewModel.parameters.timestamp
    /**
     * E.g. a range of 2000 to 7000 gives 5000, in the range's own units.
     */
    internal val trimmedDuration: Long get() = trackingViewModel.confirmedSelectionRange.endInclusive -
            trackingViewModel.confirmedSelectionRange.start
    internal val voiceSelection: ClipsVoiceSelection
        get() = trackingViewModel.getSelectedVoice()

    // The names the edit screen and its view model read the values above by.
    internal val tracker: GalleryState
        get() = events
    internal var viewModel: EditViewModel
        get() = trackingViewModel
        set(value) {
            trackingViewModel = value
        }

    fun getVoiceSelection(): ClipsVoiceSelection = voiceSelection
    fun getMediaLengthMillis(): Long = startPosition
    fun getTrimmedLengthMillis(): Long = trimmedDuration
    fun selectedVoice(): ClipsVoiceSelection = voiceSelection
    fun mediaLength(): Long = startPosition
    fun selectionLength(): Long = trimmedDuration
}

/** The dispatcher of the editor's and the trimmer's analytics states, as the edit screen names it. */
internal val GalleryState.analytics: EventDispatcher
    get() = dispatcher
internal val RecordingState.analytics: EventDispatcher
    get() = dispatcher

/** The duration type index the editor gets from its parameters' index. */
internal var GalleryState.index: Int
    get() = durationType
    set(value) {
        durationType = value
    }
