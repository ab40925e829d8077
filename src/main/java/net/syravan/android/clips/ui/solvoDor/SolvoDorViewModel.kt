/*
 * Holds the state of a voice-effect picker screen. It keeps the chosen voice and background-effect
 * flag in a SavedStateHandle, plus a baseline selection to compare against on back, and sends
 * one-shot LiveData events for selection changes, closing and loading. The host must call
 * initialize first, because the lazy saved-state properties take their defaults from values it
 * sets, and the tracking methods read the selection through the view model it assigns to the
 * tracking helper. Selection changes flow from selectVoice or setSelectionEnabled into
 * updateSelection. A back press either closes at once or shows a confirm dialog whose listener
 * closes the screen and records analytics.
 */
package net.syravan.android.clips.ui.solvoDor

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.clips.analytics.events.VoiceEffectState
import app.preferences.AppSettings
import app.voices.remote.VoiceProvider
import app.solvodor.SolvoDorEvents
import app.solvodor.VoicesListParcel
import app.clips.voice.model.ClipsVoice
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogListener
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogViewModel
import app.snackbar.MessageSource
import app.snackbar.SnackbarRequest
import app.snackbar.SnackbarViewModel
import app.engine.audio.Voice
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList
import net.syravan.android.clips.ui.base.BaseViewModel
import shared.util.factory.Factories

class SolvoDorViewModel(
        private val resourcesProvider: ResourceProvider,
        val parametersManager: AppSettings,
        val voiceProvider: VoiceProvider,
        events: VoiceEffectState,
        private val state: SavedStateHandle
) : BaseViewModel(), DialogController,
        MessageSource {

    private val dialogController = DialogViewModel(resourcesProvider)
    val snackbarController = SnackbarViewModel(resourcesProvider)
    val trackingHelper = SolvoDorEvents(events)
    /**
     * Reading this before initialize has set paramVoicesList throws, because the default parcel is
     * built from it; a value already saved under the key takes precedence over the default.
     */
    val voicesListState by lazy {
        state.getLiveData("VoicesList", VoicesListParcel(paramVoicesList))
    }
    lateinit var paramVoicesList: ClipsVoicesList
    /**
     * The default is currentSelection at the first read, so reading this before initialize seeds
     * the state with the provider's clean selection instead of the one passed in; a restored value
     * wins over either.
     */
    val voiceSelectionState: MutableLiveData<ClipsVoiceSelection> by lazy {
        state.getLiveData("VoiceSelection", currentSelection)
    }
    val selectionState: MutableLiveData<ClipsVoiceSelection>
        get() = voiceSelectionState
    val resources: ResourceProvider
        get() = resourcesProvider
    private var voiceSelection: ClipsVoiceSelection? = null
    /**
     * Baseline that onBackPressed compares against: the selection given to initialize, or the
     * applied one after discardSelection; when null, a clean selection is fetched from the
     * provider on every read.
     */
    val currentSelection: ClipsVoiceSelection
        get() = voiceSelection ?: voiceProvider.getCleanSelection()
    lateinit var mediaType: ClipsMediaType
    var sampleUris: List<Uri>? = null
    lateinit var trackingScreenID: String
    var isSelectionEnabled: Boolean = false
        private set
    val selectionChanged = MutableLiveData<EventParam<ClipsVoiceSelection>>()
    val loading = MutableLiveData(false)
    val backEvents = MutableLiveData<Event>()
    /**
     * Listener given to the back-press confirm dialog: hideDialog closes the screen through
     * backEvents and records a discard event, while showDialog only records a keep event and
     * leaves the screen open.
     */
    private val dialogCallback = object : DialogListener {
        override fun showDialog(params: DialogParameters) {
            trackRetryClicked()
        }

        override fun hideDialog(params: DialogParameters) {
            backEvents.value = Event()
            trackButtonClicked()
        }
    }

    val pendingEvents = MutableLiveData<Boolean>()
    val voiceEffectsState by lazy {
        Factories.createVoiceEffects(resourcesProvider, parametersManager, voiceProvider)
    }

    fun updateSelection(selection: ClipsVoiceSelection) {
        // Skipping an equal selection keeps observers of selectionChanged from getting a duplicate
        // event; the state is written before the event, so a handler that reads
        // voiceSelectionState sees the new value.
        if (voiceSelectionState.value == selection) return
        voiceSelectionState.value = selection
        selectionChanged.value = EventParam(selection)
    }

    fun trackApplyClicked() {
        // These tracking calls read the selection through trackingHelper.trackingViewModel, which
        // initialize sets, so none of them may run before it.
        trackingHelper.events.trackApplyClicked(trackingHelper.trackingViewModel.voiceSelectionState.value)
    }

    fun trackBgEffectOff() {
        // The non-null assertion throws if no selection has been stored yet; trackBgEffectOn below
        // has the same precondition.
        trackingHelper.events.trackBgEffectToggled(trackingHelper.trackingViewModel.voiceSelectionState.value!!.clipsVoice, false)
    }

    fun trackBgEffectOn() {
        trackingHelper.events.trackBgEffectToggled(trackingHelper.trackingViewModel.voiceSelectionState.value!!.clipsVoice, true)
    }

    fun trackIconClicked() {
        trackingHelper.events.trackIconClicked(trackingHelper.trackingViewModel.voiceSelectionState.value)
    }

    fun trackButtonClicked() {
        trackingHelper.events.trackDiscardClicked(trackingHelper.trackingViewModel.voiceSelectionState.value)
    }

    fun trackRetryClicked() {
        trackingHelper.events.trackKeepClicked(trackingHelper.trackingViewModel.voiceSelectionState.value)
    }

    fun trackVoiceClicked(voice: Voice) {
        // The cast throws ClassCastException for any Voice that is not a ClipsVoice.
        trackingHelper.events.trackVoiceClicked((voice as ClipsVoice).voiceId)
    }

    /**
     * Both overrides expose the internal controllers' streams, so the screen observes dialogs and
     * snackbars through this view model.
     */
    override fun getLiveData(): LiveData<Event> = dialogController.getLiveData()

    override fun observeMessages(): LiveData<Event> = snackbarController.messages

    fun onBackPressed() {
        // Compares by equality with the baseline, so picking voice B and then going back to the
        // original voice A with the same flag closes without a dialog.
        if (voiceSelectionState.value != currentSelection) {
            val parameters = Factories.createConfirmDialog(
                    resourcesProvider,
                    R.string.dialog_voice_effect_cancel_text,
                    R.string.dialog_voice_effect_cancel_button_keep,
                    R.string.dialog_voice_effect_cancel_button_discard,
                    null,
                    dialogCallback
            )
            dialogController.postDialog(parameters)
        } else {
            backEvents.value = Event()
        }
    }

    fun showLoadIssueDialog() {
        // Back, outside dismissal and the positive button all resolve to CLOSE; the close callback
        // logs the gallery error, and the display itself is logged once after posting.
        dialogController.postDialog(
                DialogParameters(resourcesProvider.getString(R.string.dialog_voices_load_issue_text)).apply {
                    val action = DialogParameters.Action.CLOSE
                    backAction = action
                    dismissAction = action
                    closeCallback = { trackingHelper.events.voicesGalleryError() }
                    positiveText = resourcesProvider.getString(R.string.dialog_voices_load_issue_button)
                    positiveCallback = { DialogParameters.Action.CLOSE }
                })
        trackingHelper.events.trackDialogDisplay()
    }

    fun showHeadsetsSnackbar(f: (() -> Unit)?) {
        // Assigning value directly means this must run on the main thread, unlike closeOnError.
        snackbarController.messages.value = EventParam(SnackbarRequest(resourcesProvider.getString(R.string.alert_headsets_detected_text), null).apply {
            duration = resourcesProvider.getInteger(R.integer.default_snackbar_timeout)
            actionLabel = resourcesProvider.getString(R.string.alert_headsets_detected_button)
            action = { SnackbarRequest.DismissAction.DISMISS }
            // On dismissal the headset event is logged first, then the optional caller callback
            // runs.
            callback = { _, _ ->
                trackingHelper.events.dismissHeadsets()
                f?.invoke()
            }
        })
        trackingHelper.events.trackSnackbarDisplay()
    }

    fun initialize(mediaType: ClipsMediaType, paramVoicesList: ClipsVoicesList, voiceSelection: ClipsVoiceSelection?, trackingScreenID: String, selectionEnabled: Boolean) {
        // Only the first call sets up the screen
        if (tryClaim()) return
        // Fields are set before the tracking helper is pointed at this view model, so its event
        // object receives the media type and screen ID just assigned.
        this.mediaType = mediaType
        this.paramVoicesList = paramVoicesList
        // Becomes the baseline that currentSelection returns; null falls back to the provider's
        // clean selection.
        this.voiceSelection = voiceSelection
        this.trackingScreenID = trackingScreenID
        isSelectionEnabled = selectionEnabled
        trackingHelper.trackingViewModel = this
        trackingHelper.events.mediaType = this.mediaType
        trackingHelper.events.screenID = this.trackingScreenID
    }

    fun setSelectionEnabled(enabled: Boolean) {
        // With no selection stored this does nothing; otherwise it keeps the voice and replaces
        // only the second argument, the slot selectVoice fills with the background-effect flag,
        // and updateSelection drops the call if nothing changed.
        val selection = voiceSelectionState.value ?: return
        updateSelection(ClipsVoiceSelection(selection.clipsVoice, enabled))
    }

    /**
     * Closes the screen; engine and player callbacks call this off the main thread.
     */
    fun closeOnError() {
        backEvents.postValue(Event())
    }

    /**
     * After Apply has copied the selection elsewhere, the current selection becomes the baseline
     * onBackPressed compares against, so it no longer counts as a change.
     */
    fun discardSelection() {
        voiceSelection = voiceSelectionState.value
    }

    fun setLoading(loading: Boolean) {
        // Uses setValue, so callers must be on the main thread.
        this.loading.value = loading
    }

    fun selectVoice(voice: ClipsVoice) {
        val oldSelection = voiceSelectionState.value
        // Precedence is the voice's pendingFlag, then the previous selection's flag, then true; a
        // voice with no pendingFlag chosen after a selection whose flag is false keeps false, and
        // with no previous selection it gets true.
        val bgEffect = voice.pendingFlag ?: oldSelection?.bgEffect ?: true
        updateSelection(ClipsVoiceSelection(voice, bgEffect))
    }

    override fun showMessage(@StringRes messageId: Int, @StringRes titleId: Int?, @StringRes positiveTextId: Int?, action: (() -> DialogParameters.Action)?) {
        dialogController.showMessage(messageId, titleId, positiveTextId, action)
    }
}
