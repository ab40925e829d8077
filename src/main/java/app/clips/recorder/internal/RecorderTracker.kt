/*
 * Reads the current recorder settings from a view model for analytics. It also holds the event
 * dispatcher used to send those events.
 */
package app.clips.recorder.internal

import app.clips.analytics.events.EventDispatcherHolder
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.recorder.RecorderViewModel

class RecorderTracker(
    val events: EventDispatcherHolder
) {
    /**
     * Must be assigned before any getter runs; otherwise a lateinit access error is thrown.
     */
    lateinit var trackingViewModel: RecorderViewModel

    fun getTrackedIntValue(): Int = trackingViewModel.maxDuration.value!!

    fun getTrackedMediaType(): ClipsMediaType = trackingViewModel.observeMediaType().value!!

    /**
     * When no voice is selected, this falls back to the voice provider's clean selection instead
     * of throwing.
     */
    fun getTrackedVoiceSelection(): ClipsVoiceSelection = trackingViewModel.voiceSelection.value ?: trackingViewModel.voiceProvider.getCleanSelection()
}
