/*
 * Backs the media edit screen. It keeps voice-effect, trim, mute and pause state in a
 * SavedStateHandle, turns back presses and dialog results into keep or discard actions, and posts
 * player commands as LiveData events. handleBackPressed picks what to close: the voice selector,
 * the trimmer or the whole edit. It then either shows a confirmation dialog through the shared
 * DialogViewModel or discards at once, and dialogListener finishes the choice and logs analytics
 * keyed by the dialog's neutral text. The trimmer callbacks near the end feed setPlaybackPaused
 * and onTrimPositionChanged, which post pause, seek and interval events. parameters,
 * voicesViewModel and trimViewModel must be assigned before the lazy properties, initialize(),
 * confirmedSelectionRange or any back press are used.
 */
package net.syravan.android.clips.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle

import kotlin.NoWhenBranchMatchedException
import kotlin.math.roundToLong

import net.syravan.android.clips.R
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.base.BaseViewModel
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareParameters
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel

import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import app.clips.analytics.events.BackButtonDurationEvent as BackIconProperties
import app.clips.analytics.events.CloseDurationProperties as CloseTrimProperties
import app.clips.analytics.events.EditStageDiscardEvent as DiscardFinishProperties
import app.clips.analytics.events.DiscardTrimEvent as DiscardMediaProperties
import app.clips.analytics.events.DiscardDurationProperties as DiscardTrimProperties
import app.clips.analytics.events.EditStageKeepEvent as KeepFinishProperties
import app.clips.analytics.events.KeepEditingEvent as KeepMediaProperties
import app.clips.analytics.events.KeepEditingDurationProperties as KeepTrimProperties
import app.clips.analytics.events.MediaItemState
import app.clips.voice.ClipsVoiceSelectionUI
import app.voices.remote.VoiceProvider
import app.clips.edit.EditTrackingHelper
import app.resource.ResourceProvider
import app.analytics.TrackingEvent
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogListener
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogViewModel
import app.video.surface.loader.LoaderViewModel
import app.video.surface.loader.LoadingState
import app.snackbar.MessageSource
import app.snackbar.SnackbarViewModel

import common.lifecycle.livedata.events.sendEvent
import common.ui.extensions.confirmationDialogParameters
import app.clips.android.extensions.toImageSource as toIconResource
import app.clips.android.extensions.toVoiceSelectionUi as toSelectionUI

/**
 * ViewModel of the media edit screen.
 */
class EditViewModel(
    val resourcesProvider: ResourceProvider,
    val voiceProvider: VoiceProvider,
    events: MediaItemState,
    private val state: SavedStateHandle
) : BaseViewModel(),
    DialogController, LoadingState by LoaderViewModel(),
    MessageSource by SnackbarViewModel(resourcesProvider) {

    /**
     * Enum representing the reason(s) of paused state.
     */
    enum class PauseReason {
        /**
         * No PauseReason.
         */
        NONE,

        /**
         * Pause caused by lifecycle changes.
         */
        LIFECYCLE,

        /**
         * Media paused to perform trimming.
         */
        TRIMMER
    }

    /**
     * Single dialog sink: showDialog, showMessage and getLiveData all go through this instance, so
     * the screen observes one event stream for both dialogs and messages.
     */
    private val dialogViewModel = DialogViewModel(resourcesProvider)

    /**
     * Tracker for the edit-stage events; its events, selectedVoice(), mediaLength() and
     * selectionLength() feed every keep, discard and back-icon analytics event below.
     */
    val analyticsTracker = EditTrackingHelper(events)

    /**
     * Must be set before first use of userVoiceSelectionLiveData, confirmedSelectionRange,
     * fractionToMillis or the back-press path; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parameters: EditParameters

    /**
     * Must be assigned before initialize() and before any voice-related back press or dialog
     * callback; onCleared checks isInitialized so clearing without it is allowed.
     */
    lateinit var voicesViewModel: SolvoDorViewModel

    /**
     * Source of the live trim interval, slider positions and the timeline tracking used by trim
     * analytics; needed before the trimmer branch of handleBackPressed or discardTrimSelection
     * runs.
     */
    lateinit var trimViewModel: TrimMediaViewModel

    var initialized = false

    val pauseReasonEvents = MutableLiveData<Boolean>()

    /**
     * Event triggered when the pause reason is cleared.
     */
    val pauseReasonLiveData = MutableLiveData<Event>()

    /**
     * Event triggered when a pause reason is set.
     */
    val trimmerPauseEvents = MutableLiveData<Event>()

    /**
     * Trim position in millis.
     */
    val trimStartEvents = MutableLiveData<EventParam<Long>>()

    /**
     * Trimming interval.
     */
    val trimRangeEvents = MutableLiveData<EventParam<LongRange>>()

    /**
     * Media playback mute state.
     */
    val mediaMuted = state.getLiveData("IsMediaMuted", false)

    /**
     * UI representation of the current voice selection.
     */
    internal val voiceSelectionIconLiveData by lazy {
        // No default is given, so the value stays null until voiceSelectionObserver writes the
        // first UI mapping; lazy delays creating the saved-state key until first access.
        state.getLiveData<ClipsVoiceSelectionUI>("VoiceSelectionUI")
    }

    /**
     * Provides currently selected voice represented by [ClipsVoiceSelection]
     */
    val userVoiceSelectionLiveData by lazy {
        // The default from parameters is read only on first access and only used when the handle
        // has no stored value, so a restored screen keeps its saved selection. This is the
        // confirmed voice, as opposed to the one being previewed in voicesViewModel.
        state.getLiveData("UserVoiceSelection", parameters.voiceSelection)
    }

    /**
     * Mirrors every change of the previewed voice selection into voiceSelectionIconLiveData,
     * mapping it to UI with the voice-effects icon and the gradient drawable; a null selection is
     * passed through to the mapping as is.
     */
    private val voiceSelectionObserver = object : Observer<ClipsVoiceSelection?> {
        override fun onChanged(it: ClipsVoiceSelection?) {
            voiceSelectionIconLiveData.value = it.toSelectionUI(
                R.drawable.ic_voice_effects.toIconResource(),
                R.drawable.gradient_drawable.toIconResource()
            )
        }
    }

    /**
     * Current visibility state of trimmer UI.
     */
    val trimmerVisible = state.getLiveData("TrimmerVisible", false)

    /**
     * Current visibility state of voice selector UI.
     */
    val solvoDorVisible = state.getLiveData("SolvoDorVisible", false)

    /**
     * Save and share events.
     */
    val saveAndShareEvents = MutableLiveData<EventParam<SaveAndShareParameters?>>()

    /**
     * Receives the outcome of the confirmation dialogs built in handleBackPressed. The companion
     * constant passed as neutral text tells which dialog it was. showDialog callbacks only log the
     * keep events, while hideDialog callbacks also run the discard.
     */
    val dialogListener = object : DialogListener {
        override fun showDialog(params: DialogParameters) {
            // Matched by string equality against the companion constants; any other neutral text
            // is ignored here.
            when (params.neutralText) {
                DiscardMedia -> {
                    val events = analyticsTracker.events
                    val selection = analyticsTracker.selectedVoice()
                    val mediaLength = analyticsTracker.mediaLength()
                    val selectionLength = analyticsTracker.selectionLength()
                    events.tracker.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = KeepMediaProperties(events, selection, mediaLength, selectionLength)
                        )
                    )
                }
                // Keeping the previewed voice only logs through the voice view model; the selector
                // stays open with its preview.
                DiscardVoiceEffect -> voicesViewModel.trackButtonClicked()
                FinishEditing -> {
                    // Keeping at the finish dialog first clears the pause reason, which posts the
                    // resume event, then logs the keep event.
                    clearPauseReason()
                    val events = analyticsTracker.events
                    val selection = analyticsTracker.selectedVoice()
                    val mediaLength = analyticsTracker.mediaLength()
                    val selectionLength = analyticsTracker.selectionLength()
                    events.tracker.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = KeepFinishProperties(events, selection, mediaLength, selectionLength)
                        )
                    )
                }
                DiscardTrim -> {
                    // Trim events are logged through the trimmer's own timeline tracking and
                    // dispatcher rather than analyticsTracker, using its media and selection
                    // durations.
                    val timelineEvents = trimViewModel.timelineEvents
                    val events = timelineEvents.events
                    val trackingViewModel = timelineEvents.trackingViewModel
                    val mediaDuration = trackingViewModel.mediaDuration
                    val selectionDuration = trackingViewModel.selectionDuration()
                    events.dispatcher.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = KeepTrimProperties(events, mediaDuration, selectionDuration)
                        )
                    )
                }
            }
        }

        override fun hideDialog(params: DialogParameters) {
            when (params.neutralText) {
                DiscardMedia -> {
                    // Posts an empty save-and-share event before logging the discard of the edited
                    // media.
                    clearTrimRequest()
                    val events = analyticsTracker.events
                    val selection = analyticsTracker.selectedVoice()
                    val mediaLength = analyticsTracker.mediaLength()
                    val selectionLength = analyticsTracker.selectionLength()
                    events.tracker.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = DiscardMediaProperties(events, selection, mediaLength, selectionLength)
                        )
                    )
                }
                DiscardVoiceEffect -> {
                    // Restores the confirmed voice and hides the selector before the retry click
                    // is logged.
                    discardVoiceSelection()
                    voicesViewModel.trackRetryClicked()
                }
                FinishEditing -> {
                    clearTrimRequest()
                    val events = analyticsTracker.events
                    val selection = analyticsTracker.selectedVoice()
                    val mediaLength = analyticsTracker.mediaLength()
                    val selectionLength = analyticsTracker.selectionLength()
                    events.tracker.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = DiscardFinishProperties(events, selection, mediaLength, selectionLength)
                        )
                    )
                }
                DiscardTrim -> {
                    // Restores the confirmed trim range on the sliders, hides the trimmer and
                    // resumes playback if the trimmer paused it, then logs the discard.
                    discardTrimSelection()
                    val timelineEvents = trimViewModel.timelineEvents
                    val events = timelineEvents.events
                    val trackingViewModel = timelineEvents.trackingViewModel
                    val mediaDuration = trackingViewModel.mediaDuration
                    val selectionDuration = trackingViewModel.selectionDuration()
                    events.dispatcher.track(
                        TrackingEvent(
                            "screen_editor", "Button Clicked",
                            properties = DiscardTrimProperties(events, mediaDuration, selectionDuration)
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles back press event.
     */
    fun handleBackPressed(
        checkVoiceSelection: Boolean = true,
        checkTrimAreaSelection: Boolean = true,
        checkBackPress: Boolean = true
    ): Boolean {
        // Checks run in order: an open voice selector is closed before an open trimmer, and only
        // with neither open is the edit itself left. Each flag lets a caller skip its level; with
        // all three false or nothing matched, the result is false so the caller handles the press.
        return when {
            // A null visibility counts as hidden because of the explicit == true.
            checkVoiceSelection && solvoDorVisible.value == true -> {
                // Close voice selector UI
                if (getSelectedVoice() != voicesViewModel.selectionState.value) {
                    // The preview differs from the confirmed voice, so the user is asked; the
                    // discard then happens in dialogListener.hideDialog.
                    showDialog(
                        confirmationDialogParameters(
                            resourcesProvider, R.string.dialog_voice_effect_cancel_text,
                            R.string.dialog_voice_effect_cancel_button_keep,
                            R.string.dialog_voice_effect_cancel_button_discard, DiscardVoiceEffect,
                            dialogListener
                        )
                    )
                } else {
                    // Nothing changed, so the selector closes at once without a dialog.
                    discardVoiceSelection()
                }
                // The icon click is logged whether or not a dialog was shown.
                voicesViewModel.trackIconClicked()
                true
            }
            // Compares the confirmed range with the live slider interval; for example, confirmed
            // 0..60000 against a live 5000..60000 shows the dialog.
            checkTrimAreaSelection && trimmerVisible.value == true -> {
                // Close trim selector UI
                if (confirmedSelectionRange != trimViewModel.getInterval()) {
                    // 0: audio, 1: video
                    when (parameters.mediaType.ordinal) {
                        // Ordinal 0 uses the audio wording and ordinal 1 the video wording; both
                        // tag the dialog with DiscardTrim.
                        0 -> {
                            showDialog(
                                confirmationDialogParameters(
                                    resourcesProvider,
                                    R.string.dialog_trimaudio_cancel_text,
                                    R.string.dialog_trimaudio_cancel_button_keep, R.string.dialog_trimaudio_cancel_button_discard,
                                    DiscardTrim,
                                    dialogListener
                                )
                            )
                        }
                        1 -> {
                            showDialog(
                                confirmationDialogParameters(
                                    resourcesProvider,
                                    R.string.dialog_trimvideo_cancel_text,
                                    R.string.dialog_trimvideo_cancel_button_keep, R.string.dialog_trimvideo_cancel_button_discard,
                                    DiscardTrim,
                                    dialogListener
                                )
                            )
                        }
                    }
                } else {
                    // Unchanged interval: the trimmer is closed and reset right away.
                    discardTrimSelection()
                }
                // The close-trimmer icon event is logged in both cases, after the dialog or the
                // immediate discard.
                val timelineEvents = trimViewModel.timelineEvents
                val events = timelineEvents.events
                val trackingViewModel = timelineEvents.trackingViewModel
                val mediaDuration = trackingViewModel.mediaDuration
                val selectionDuration = trackingViewModel.selectionDuration()
                events.dispatcher.track(
                    TrackingEvent(
                        "screen_editor", "Icon Clicked",
                        properties = CloseTrimProperties(events, mediaDuration, selectionDuration)
                    )
                )
                true
            }
            // Leaving the edit. A source ordinal of 0 always asks first. Ordinal 1 asks only if
            // the confirmed voice differs from parameters.voiceSelection or the confirmed range is
            // not the full 0..mediaLengthMillis. Any other ordinal throws
            // NoWhenBranchMatchedException.
            checkBackPress -> {
                // Discard the edited media
                val needsConfirmation = when (parameters.sourceType.ordinal) {
                    0 -> true
                    1 -> {
                        // asks only if the voice or the trimmed area has changed
                        userVoiceSelectionLiveData.value != parameters.voiceSelection ||
                                confirmedSelectionRange != LongRange(0L, parameters.mediaLengthMillis)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // The dialog tags itself with DiscardMedia, so the discard runs later in
                // dialogListener.hideDialog rather than here.
                if (needsConfirmation) {
                    // 0: audio, 1: video
                    when (parameters.mediaType.ordinal) {
                        0 -> {
                            showDialog(
                                confirmationDialogParameters(
                                    resourcesProvider,
                                    R.string.dialog_audio_cancel_text,
                                    R.string.dialog_audio_cancel_button_keep, R.string.dialog_audio_cancel_button_discard,
                                    DiscardMedia,
                                    dialogListener
                                )
                            )
                        }
                        1 -> {
                            showDialog(
                                confirmationDialogParameters(
                                    resourcesProvider,
                                    R.string.dialog_video_cancel_text,
                                    R.string.dialog_video_cancel_button_keep,
                                    R.string.dialog_video_cancel_button_discard,
                                    DiscardMedia,
                                    dialogListener
                                )
                            )
                        }
                    }
                } else {
                    // No confirmation is needed: the empty save-and-share event is posted at once.
                    clearTrimRequest()
                }
                // The back-icon event carries the voice and media length but no selection length,
                // unlike the keep and discard events.
                val events = analyticsTracker.events
                val selection = analyticsTracker.selectedVoice()
                val mediaLength = analyticsTracker.mediaLength()
                events.tracker.track(
                    TrackingEvent(
                        "screen_editor", "Icon Clicked",
                        properties = BackIconProperties(events, selection, mediaLength)
                    )
                )
                // Always reports the press as handled once this branch is reached, whether a
                // dialog was shown or not.
                true
            }
            else -> {
                // Is not handled here
                false
            }
        }
    }

    fun getPauseReason(): PauseReason {
        // The reason is stored as the enum name so it survives in the saved state; a missing entry
        // reads as NONE, and a stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return PauseReason.valueOf(state.get<String>("PauseReason") ?: "NONE")
    }

    fun getSelectedVoice(): ClipsVoiceSelection {
        // Returns the confirmed voice, falling back to the provider's clean selection when the
        // saved value is null.
        return userVoiceSelectionLiveData.value ?: voiceProvider.getCleanSelection()
    }

    /**
     * Converts a fraction value between 0-1 to time in [EditParameters.mediaLengthMillis] millis.
     */
    fun fractionToMillis(value: Float): Long {
        // NaN maps to 0 so a not-yet-measured progress never seeks to an undefined time.
        return if (value.isNaN()) {
            // The fraction is not clamped. With mediaLengthMillis 60000, 0.25 gives 15000 and 1.5
            // gives 90000. The product is computed as a Float before rounding.
            0L
        } else {
            (parameters.mediaLengthMillis * value).roundToLong()
        }
    }

    /**
     * The interval is posted before the seek, so the player gets the new bounds before it is moved
     * to the changed edge's timeMs.
     */
    fun onTrimPositionChanged(position: TrimMediaViewModel.Position) {
        val start = trimViewModel.getInterval()
        trimRangeEvents.value = EventParam(start)
        trimStartEvents.value = EventParam(position.timeMs)
    }

    /**
     * Stores [paused] media state.
     */
    fun setPlaybackPaused(paused: Boolean) {
        // Pausing stores TRIMMER and posts trimmerPauseEvents, which is exposed as
        // mediaPlayerPauseEvent.
        if (paused) {
            setPauseReason(PauseReason.TRIMMER)
        } else {
            if (getPauseReason() == PauseReason.NONE) {
                clearPauseReason()
            }
        }
    }

    fun setMediaMuted(muted: Boolean) {
        // Writes through the saved-state LiveData, so the mute choice survives recreation under
        // the IsMediaMuted key.
        mediaMuted.value = muted
    }

    /**
     * Implements DialogController by exposing the dialog view model's event stream.
     */
    override fun getLiveData(): LiveData<Event> = dialogViewModel.getLiveData()

    fun initialize() {
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it. If the selection already holds a value, the observer gets it at once and
        // fills the icon LiveData.
        voicesViewModel.selectionState.observeForever(voiceSelectionObserver)
    }

    override fun onCleared() {
        // The guard lets the view model be cleared even if voicesViewModel was never assigned.
        if (::voicesViewModel.isInitialized) {
            voicesViewModel.selectionState.removeObserver(voiceSelectionObserver)
        }
        super.onCleared()
    }

    /**
     * Posts an empty save and share event.
     */
    fun clearTrimRequest() {
        // An EventParam holding null is the "no save parameters" signal sent on every discard
        // path.
        saveAndShareEvents.value = EventParam(null)
    }

    /**
     * Restores the confirmed trim selection and hides the trimmer.
     */
    fun discardTrimSelection() {
        // Logs only when a logger has been installed in LoggerHolder.
        LoggerHolder.logger?.debug("EditVM", "discardTrimSelection()")
        // reset previous selection
        val previousSelectionStart = confirmedSelectionRange.start
        // only set slider data if it differs from the confirmed selection
        if (trimViewModel.intervalStart.value?.timeMs != previousSelectionStart) {
            // Slider position is a percentage of the media, capped at 100. For example, start
            // 15000 with mediaDuration 60000 gives 25f. The write is skipped when timeMs already
            // matches, to avoid posting an unchanged position.
            val position = (previousSelectionStart.toFloat() * 100 / trimViewModel.mediaDuration).coerceAtMost(100f)
            // Writing the start position back moves the slider to the confirmed start.
            trimViewModel.intervalStart.value = TrimMediaViewModel.Position(previousSelectionStart, position)
        }
        val previousSelectionEnd = confirmedSelectionRange.endInclusive
        // only set slider data if it differs from the confirmed selection
        if (trimViewModel.intervalEndData.value?.timeMs != previousSelectionEnd) {
            val position =
                (previousSelectionEnd.toFloat() * 100 / trimViewModel.mediaDuration).coerceAtMost(100f)
            trimViewModel.intervalEndData.value =
                TrimMediaViewModel.Position(previousSelectionEnd, position)
        }
        // reset UI
        trimmerVisible.value = false
        // resume if paused previously
        if (getPauseReason() == PauseReason.TRIMMER) {
            // Only a pause caused by the trimmer is lifted here; a lifecycle pause is left
            // untouched.
            clearPauseReason()
        }
    }

    /**
     * Hides the voice selector and restores the confirmed voice selection.
     */
    fun discardVoiceSelection() {
        // reset UI
        solvoDorVisible.value = false
        // set previous selection, if any has changed
        val selectedVoice = getSelectedVoice()
        // The confirmed voice is pushed back only when the preview differs, which avoids a
        // redundant update and observer round trip.
        if (voicesViewModel.selectionState.value != selectedVoice) {
            voicesViewModel.updateSelection(selectedVoice)
        }
    }

    /**
     * Stores [value] as the current pause reason.
     */
    fun setPauseReason(value: PauseReason) {
        // Stores the name, not the enum, so getPauseReason can rebuild it with valueOf.
        state["PauseReason"] = value.name
        // Any stored reason posts the pause event; clearing posts the separate resume event
        // instead.
        trimmerPauseEvents.sendEvent()
    }

    /**
     * Removes current selected [PauseReason].
     */
    fun clearPauseReason() {
        // Clearing is done by writing NONE, so getPauseReason never sees a missing key once a
        // reason has been set or cleared.
        val action = PauseReason.NONE
        state["PauseReason"] = action.name
        pauseReasonLiveData.sendEvent()
    }

    /**
     * Whether the trimmer button is shown; set once from the media length when the screen is
     * wired.
     */
    val trimmerButtonVisible = MutableLiveData<Boolean>()

    /**
     * Seeks to the trimmer's playhead, given as a fraction of the media.
     */
    fun onMediaTrimmerProgressChanged(progress: Float) {
        // Seeks to the playhead converted through fractionToMillis, so a NaN progress seeks to 0.
        trimStartEvents.value = EventParam(fractionToMillis(progress))
    }

    // The edit screen's names for the members above.
    val savedState: SavedStateHandle
        get() = state
    /**
     * The JVM name is changed because the default getter name would clash with the
     * getPauseReason() function.
     */
    val pauseReason: PauseReason
        @JvmName("currentPauseReason") get() = getPauseReason()
    /**
     * These aliases return the same LiveData instances as the members they wrap, so observing
     * either name sees the same events.
     */
    val editingFinishedEvent: MutableLiveData<EventParam<SaveAndShareParameters?>>
        get() = saveAndShareEvents
    val mediaPlayerResumeEvent: MutableLiveData<Event>
        get() = pauseReasonLiveData
    val mediaPlayerPauseEvent: MutableLiveData<Event>
        get() = trimmerPauseEvents
    val mediaPlayerSeekAbsoluteEvent: MutableLiveData<EventParam<Long>>
        get() = trimStartEvents
    val mediaPlayerSetIntervalEvent: MutableLiveData<EventParam<LongRange>>
        get() = trimRangeEvents

    /**
     * Range and progress drags share the same handlers: a moved edge posts interval and seek, and
     * editing on or off goes to setPlaybackPaused.
     */
    fun onMediaTrimmerRangeChanged(position: TrimMediaViewModel.Position) = onTrimPositionChanged(position)

    fun onMediaTrimmerRangeIsBeingEdited(editing: Boolean) = setPlaybackPaused(editing)

    fun onMediaTrimmerProgressIsBeingEdited(editing: Boolean) = setPlaybackPaused(editing)

    /**
     * The constants are passed as the neutral-text argument of confirmationDialogParameters and
     * compared again in dialogListener to tell which dialog answered.
     */
    companion object {
        /**
         * Discard message display as response when previewing selected voice effect.
         */
        private const val DiscardVoiceEffect: String = "DiscardVoice"

        /**
         * Discard message display as response when previewing and selected trim area.
         */
        private const val DiscardTrim: String = "DiscardTrim"

        /**
         * Discard message display as response when leaving the edited media.
         */
        private const val DiscardMedia: String = "DiscardMedia"

        /**
         * Finish edition message display.
         */
        private const val FinishEditing: String = "FinishEditing"
    }

    // region Playback interval selection
    val confirmedSelectionRange: LongRange
        get() = LongRange(
            state.get<Long>("ConfirmedSelectionRangeStart") ?: 0L,
            state.get<Long>("ConfirmedSelectionRangeEnd") ?: parameters.mediaLengthMillis
        )

    // endregion

    override fun showMessage(
        messageId: Int,
        titleResource: Int?,
        iconId: Int?,
        action: (() -> DialogParameters.Action)?
    ) {
        // Overrides the snackbar delegate so messages go through the same dialog view model as the
        // dialogs.
        dialogViewModel.showMessage(messageId, titleResource, iconId, action)
    }

    fun showDialog(dialogParameters: DialogParameters) {
        // Posts the parameters to the dialog view model; the listener inside them receives the
        // show and hide callbacks handled above.
        dialogViewModel.postDialog(dialogParameters)
    }
}
