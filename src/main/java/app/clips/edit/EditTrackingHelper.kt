package app.clips.edit

import app.clips.analytics.events.MediaItemState as GalleryState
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
    internal val trimmedDuration: Long get() = trackingViewModel.confirmedSelectionRange.end -
            trackingViewModel.confirmedSelectionRange.start
    internal val voiceSelection: ClipsVoiceSelection?
        get() = trackingViewModel.voiceSelectionLiveData.value
}
