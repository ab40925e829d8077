/*
 * Drives a recording screen that captures video plus audio, or audio alone, and turns the result
 * into EditParameters for editing. A single ScreenState, kept in saved-state LiveData and changed
 * through setScreenState, is mapped by screenStateObserver onto every button LiveData and the
 * navigation bar. Recording runs as a handshake with the view: dispatchStartRecordingEvent posts a
 * StartRecordingRequest, onAllRecordingsStarted marks the recording live, requestStopRecording
 * posts a StopRecordingRequest, and the per-engine finish callbacks meet in
 * onAllRecordingsFinished. Those steps share the temp files, pending and finished flags and
 * nanosecond timestamps, which clearTempRecording resets. initializeRecorder must run before any
 * media-type read, because those reads use `!!`; unregisterListeners undoes its observer and
 * EventBus registration.
 */
package net.syravan.android.clips.ui.recorder

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.engine.audio.AudioMode
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import app.media.core.common.util.NumberParser
import app.camera.preview.CameraFacing
import app.config.ConfigManager
import app.media.ffmpeg.MediaEngine
import app.resource.ResourceProvider
import app.analytics.TrackingEvent
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogViewModel
import app.video.surface.loader.LoaderViewModel
import app.video.surface.loader.LoadingState
import app.snackbar.MessageSource
import app.snackbar.SnackbarViewModel
import app.clips.android.extensions.copyToStream
import app.clips.android.extensions.createRealtimeAudioParameters
import app.clips.android.extensions.ensureDirectory
import app.clips.logging.logError
import app.clips.android.extensions.toImageSource
import app.clips.android.extensions.toVoiceSelectionUi
import app.clips.analytics.events.GobackCameraErrorEvent as CameraErrorButtonProps
import app.clips.analytics.events.SystemCameraErrorProps as CameraErrorDialogProps
import app.clips.analytics.events.EventDispatcherHolder
import app.clips.analytics.events.BackEventWithMediaType as IconClickedProps
import app.clips.analytics.events.EventCountProps as InvalidFormatAlertProps
import app.clips.analytics.events.EventCountAltProps as LongerMediaAlertProps
import app.clips.events.ApplyRecordingParametersEvent
import app.clips.camera.CameraProbe
import app.features.FeatureFlag
import app.preferences.AppSettings
import app.storage.AppDirectories
import app.voices.remote.VoiceProvider
import app.clips.recording.RecordingSource
import app.clips.voice.ClipsVoiceSelectionUI
import app.clips.voice.VoiceSelectionThumbnail
import app.ui.main.EventBusSelectionListener
import app.ui.main.SelectionListener
import app.permissions.dialog.PermissionMode
import app.clips.recorder.internal.ImportMediaJob
import app.clips.recorder.internal.DismissProvider as LongerUploadDismissAction
import app.clips.recorder.internal.DismissProvider as LowRamDismissAction
import app.clips.recorder.internal.RecorderCloseAction
import app.clips.recorder.internal.RecorderTracker
import app.clips.recorder.internal.StopRecordingJob
import app.clips.recorder.internal.UpdateUiCoroutine
import app.clips.recorder.internal.DismissProvider as UploadErrorDismissAction
import clips.realtime.audio.ClipsRealtimeAudioParameters
import app.clips.recorder.internal.DismissSupplier as UnexpectedErrorDismissAction
import app.clips.recorder.internal.DismissSupplier as UnknownErrorDismissAction
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList
import net.syravan.android.clips.ui.base.BaseViewModel
import net.syravan.android.clips.ui.edit.EditParameters
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the dialog, loading, message and selection interfaces by forwarding each call to one
 * of the delegate objects created below.
 */
class RecorderViewModel(
    val cameraManager: CameraProbe,
    val resourcesProvider: ResourceProvider,
    val parametersManager: AppSettings,
    val storageManager: AppDirectories,
    val voiceProvider: VoiceProvider,
    var mediaConverter: MediaEngine,
    events: EventDispatcherHolder,
    val remoteConfigManager: ConfigManager,
    val eventBus: EventBus,
    val state: SavedStateHandle
) : BaseViewModel(), DialogController, LoadingState, MessageSource, SelectionListener {

    /**
     * The view reads these four flags directly, so only the combinations listed here can be shown
     * on a button.
     */
    enum class ButtonState(
        val enabled: Boolean,
        val semitransparent: Boolean,
        val hidden: Boolean,
        val spinner: Boolean
    ) {
        DISABLED_VISIBLE(false, false, false, false),
        DISABLED_SEMITRANSPARENT(false, true, false, false),
        DISABLED_SPINNER(false, false, false, true),
        DISABLED_HIDDEN(false, false, true, false),
        DISABLED_SEMITRANSPARENT_SPINNER(false, true, false, true),
        ENABLED_VISIBLE(true, false, false, false),
        ENABLED_SPINNER(true, false, false, true),
        ENABLED_SEMITRANSPARENT(true, true, false, false),
    }

    /**
     * The recorder's single state machine: every change goes through setScreenState, and
     * screenStateObserver recomputes all button LiveData on each new value.
     */
    enum class ScreenState {
        SETTING_UP_RECORDER,
        CHECKING_PERMISSIONS,
        IDLE,
        STARTING_RECORDING,
        RECORDING,
        STOPPING_RECORDING,
        RESETTING_RECORDING,
        FLIPPING_CAMERA,
        ON_VOICE_SELECTOR
    }

    /**
     * Payload type of recordingSetupEvent.
     */
    class RecordingSetup(
        val type: ClipsMediaType,
        val voicesList: ClipsVoicesList,
        val voiceSelection: ClipsVoiceSelection
    )

    /**
     * videoFile is null for AUDIO requests, as built in dispatchStartRecordingEvent; audioFile is
     * always a new temp WAV file.
     */
    data class StartRecordingRequest(
        val mediaType: ClipsMediaType,
        val videoFile: File?,
        val audioFile: File
    )

    /**
     * Carries only the media type; the stop options are kept in saveOnStop and waitForVideoFinish,
     * which onAllRecordingsFinished reads later.
     */
    data class StopRecordingRequest(
        val mediaType: ClipsMediaType
    )

    /**
     * State of the realtime voice button, computed by getRecorderButtonState from the screen state
     * and the saved realtime-audio flag.
     */
    enum class RecorderButtonState {
        ON, OFF, DISABLED_HIDDEN, DISABLED_SEMITRANSPARENT
    }

    /**
     * The interface overrides and the showDialog helper at the bottom of the class forward to this
     * delegate.
     */
    val dialogDelegate = DialogViewModel(resourcesProvider)
    val loadingDelegate = LoaderViewModel()
    val snackbarDelegate = SnackbarViewModel(resourcesProvider)
    /**
     * initializeRecorder assigns this view model to the tracker's trackingViewModel, so the
     * tracker can read recorder state when onIconClicked asks it for tracked values.
     */
    val recorderEventsTracker = RecorderTracker(events)
    /**
     * updateNavigation and onSelectionChanged forward to this listener, which publishes changes
     * for the nav_recorder destination on the event bus.
     */
    val navigationDelegate = EventBusSelectionListener(R.id.nav_recorder, eventBus)

    //region Video Engine
    var videoFile: File? = null
    /**
     * The finish callbacks set the two finished flags under a lock on this object, and
     * isRecordingFinished reads them; clearTempRecording resets all four flags.
     */
    var videoRecordingPending: Boolean = false
    var videoRecordingFinished: Boolean = false
    /**
     * Elapsed-time stamps reported by the video engine; they stay 0 until onVideoRecordingFinished
     * and become the fadeIn and fadeOut values in createRecordingParameters.
     */
    var videoStartNanos: Long = 0
    var videoStopNanos: Long = 0
    //endregion

    //region Audio Engine
    var audioFile: File? = null
    /**
     * Audio engine stamps; createRecordingParameters uses them as trimStart and trimEnd and for
     * the length calculation.
     */
    var audioStartNanos: Long = 0
    var audioStopNanos: Long = 0
    var audioRecordingPending: Boolean = false
    var audioRecordingFinished: Boolean = false
    /**
     * When true, onAllRecordingsFinished throws the finished take away and starts a new one
     * instead of opening the editor.
     */
    var saveOnStop: Boolean = false
    /**
     * Copied into EditParameters.trimEnabled by createRecordingParameters.
     */
    var forceReencode: Boolean = false
    //endregion

    var cameraPermissionNeeded: Boolean = false
    /**
     * checkLowRam goes ahead only while these flags are true for the current media type;
     * checkPermissions and onCameraPermissionsGranted set them to false.
     */
    var microphonePermissionNeeded: Boolean = false
    /**
     * Once set to true by checkLowRam, later checkLowRam calls do nothing until resetState sets it
     * back to false.
     */
    var lowRamCheckRunning = false

    /**
     * Each handled flag makes checkPermissions deliver a grant at most once per resetState cycle.
     */
    var cameraPermissionHandled: Boolean = false
    var microphonePermissionHandled: Boolean = false
    var storagePermissionHandled: Boolean = false

    /**
     * checkPermissions reads these to decide which grant callbacks to run and whether to ask for
     * permissions.
     */
    var cameraPermissionGranted: Boolean = false
    var microphonePermissionGranted: Boolean = false
    var storagePermissionGranted: Boolean = false

    /**
     * Filled by getVoicesList; a null value forces a refresh on the next call.
     */
    var cachedVoicesList: ClipsVoicesList? = null

    /**
     * onAllRecordingsStarted cancels the previous job before it stores a new one, so one
     * StopRecordingJob per recording stays referenced here.
     */
    var recordingJob: Job? = null

    // The JVM setter is renamed so that it does not clash with setMediaType below.
    @set:JvmName("assignMediaType")
    var mediaType: ClipsMediaType? = null

    // The JVM setter is renamed so that it does not clash with setScreenState below.
    @set:JvmName("assignScreenState")
    var screenState: ScreenState = ScreenState.IDLE

    /**
     * The lazy creation happens on the first observeMediaType call, so the initial value is
     * whatever the mediaType field holds then; a value already saved under "MediaType" takes
     * precedence, as SavedStateHandle.getLiveData does.
     */
    val mediaTypeHolder: Lazy<MutableLiveData<ClipsMediaType>> =
        lazy { state.getLiveData("MediaType", mediaType) }

    /**
     * Holds one-shot wrappers that the view consumes; resetState posts null to both request
     * LiveData to drop pending requests.
     */
    val startRecordingRequest: MutableLiveData<EventParam<StartRecordingRequest>?> =
        MutableLiveData()
    val stopRecordingRequest: MutableLiveData<EventParam<StopRecordingRequest>?> =
        MutableLiveData()

    /**
     * Read by onAllRecordingsFinished: false sends the take to the editor, and true discards it
     * and returns to IDLE; clearTempRecording sets it back to true.
     */
    var waitForVideoFinish = true

    val defaultQuality: AudioMode = AudioMode.DEFAULT

    /**
     * Selected voice by user that leads to realtime modification.
     */
    val voiceSelection = state.getLiveData<ClipsVoiceSelection?>("VoiceSelection", null)

    /**
     * Posted once per resetState cycle by checkPermissions, when the microphone grant is first
     * handled.
     */
    val microphonePermissionEvent: MutableLiveData<Event> = MutableLiveData()

    /**
     * Built on first access only, from the settings and voice provider passed to the constructor.
     */
    val recordingUiFactory: Lazy<ClipsRealtimeAudioParameters> = lazy {
        createRealtimeAudioParameters(resourcesProvider, parametersManager, voiceProvider)
    }

    /**
     * Carries true when the camera grant is handled in VIDEO mode, and false when setMediaType
     * switches to AUDIO.
     */
    val cameraPermissionRequest: MutableLiveData<EventParam<Boolean>> = MutableLiveData()

    /**
     * Defaults to the front camera when the device reports one, otherwise the back camera; a saved
     * value under "CameraFacing" is used instead when present.
     */
    val cameraFacing: MutableLiveData<CameraFacing> =
        state.getLiveData(
            "CameraFacing",
            if (cameraManager.hasFrontCamera()) CameraFacing.FRONT else CameraFacing.BACK
        )

    /**
     * These button LiveData are written only by screenStateObserver, one post for each screen
     * state it receives.
     */
    val recordButtonState = MutableLiveData<ButtonState>()
    val solvoDorState: MutableLiveData<ButtonState> =
        MutableLiveData()
    val settingsState: MutableLiveData<ButtonState> =
        MutableLiveData()
    val uploadButtonState: MutableLiveData<ButtonState> =
        MutableLiveData()
    val flipCameraState: MutableLiveData<ButtonState> =
        MutableLiveData()
    /**
     * Posted by screenStateObserver with the result of getRecorderButtonState.
     */
    val realtimeButtonState: MutableLiveData<RecorderButtonState> = MutableLiveData()
    val cameraSwitchState: MutableLiveData<ButtonState> =
        MutableLiveData()

    /**
     * Posted by onStoragePermissionGranted with the latest-video thumbnail data, or with false and
     * null when there is none to show.
     */
    val storagePermissionResult: MutableLiveData<VoiceSelectionThumbnail> = MutableLiveData()

    // Updates every button state from the current screen state
    val screenStateObserver: Observer<ScreenState> = Observer { status ->
        val hidden = ButtonState.DISABLED_HIDDEN
        val enabled = ButtonState.ENABLED_VISIBLE
        val semitransparent = ButtonState.DISABLED_SEMITRANSPARENT
        // The side buttons and the navigation bar share one table: they are enabled only in IDLE,
        // semitransparent while setting up or in transition, and hidden from RECORDING through
        // RESETTING_RECORDING.
        when (status) {
            ScreenState.SETTING_UP_RECORDER -> {
                solvoDorState.postValue(semitransparent)
                settingsState.postValue(semitransparent)
                uploadButtonState.postValue(semitransparent)
                // Only enabled is set here; the visible and animated values come from the
                // updateNavigation defaults.
                updateNavigation(enabled = false)
            }
            ScreenState.CHECKING_PERMISSIONS,
            ScreenState.STARTING_RECORDING,
            ScreenState.FLIPPING_CAMERA,
            ScreenState.ON_VOICE_SELECTOR -> {
                solvoDorState.postValue(semitransparent)
                settingsState.postValue(semitransparent)
                uploadButtonState.postValue(semitransparent)
                updateNavigation(true, false, true)
            }
            ScreenState.IDLE -> {
                solvoDorState.postValue(enabled)
                settingsState.postValue(enabled)
                uploadButtonState.postValue(enabled)
                updateNavigation(true, true, true)
            }
            ScreenState.RECORDING -> {
                solvoDorState.postValue(hidden)
                settingsState.postValue(hidden)
                uploadButtonState.postValue(hidden)
                // A new UpdateUiCoroutine is launched each time the observer receives RECORDING,
                // tied to viewModelScope so it ends when the view model is cleared.
                viewModelScope.launch { UpdateUiCoroutine(this@RecorderViewModel)() }
                updateNavigation(false, false, true)
            }
            ScreenState.STOPPING_RECORDING,
            ScreenState.RESETTING_RECORDING -> {
                solvoDorState.postValue(hidden)
                settingsState.postValue(hidden)
                uploadButtonState.postValue(hidden)
                updateNavigation(false, false, true)
            }
        }
        // screenStateLive is declared below this observer; the lambda can read it because it runs
        // only after initializeRecorder registers it, and LiveData calls it with the current
        // value, so this value matches status.
        recordButtonState.postValue(
            when (screenStateLive.value!!) {
                ScreenState.SETTING_UP_RECORDER,
                ScreenState.CHECKING_PERMISSIONS -> ButtonState.DISABLED_VISIBLE
                ScreenState.IDLE -> enabled
                ScreenState.STARTING_RECORDING -> ButtonState.DISABLED_SPINNER
                ScreenState.RECORDING,
                ScreenState.STOPPING_RECORDING,
                ScreenState.FLIPPING_CAMERA,
                ScreenState.ON_VOICE_SELECTOR -> semitransparent
                ScreenState.RESETTING_RECORDING -> ButtonState.DISABLED_SEMITRANSPARENT_SPINNER
            }
        )
        // With no camera the switch is always hidden; with a camera it is enabled only in IDLE,
        // semitransparent in setup and transition states, and hidden while recording or stopping.
        cameraSwitchState.postValue(
            if (cameraManager.hasCamera()) {
                when (screenStateLive.value!!) {
                    ScreenState.SETTING_UP_RECORDER,
                    ScreenState.CHECKING_PERMISSIONS,
                    ScreenState.STARTING_RECORDING,
                    ScreenState.FLIPPING_CAMERA,
                    ScreenState.ON_VOICE_SELECTOR -> semitransparent
                    ScreenState.IDLE -> enabled
                    ScreenState.RECORDING,
                    ScreenState.STOPPING_RECORDING,
                    ScreenState.RESETTING_RECORDING -> hidden
                }
            } else {
                hidden
            }
        )
        // The flip button stays hidden for AUDIO and for every recording state; for VIDEO with a
        // camera, IDLE enables it and setup or transition states make it semitransparent.
        var flipCamera = hidden
        // This needs the media type to be set, which initializeRecorder does before it registers
        // the observer.
        when (observeMediaType().value!!) {
            ClipsMediaType.AUDIO -> {
            }
            ClipsMediaType.VIDEO -> {
                if (isCameraAvailable()) {
                    when (screenStateLive.value) {
                        ScreenState.SETTING_UP_RECORDER,
                        ScreenState.CHECKING_PERMISSIONS,
                        ScreenState.STARTING_RECORDING,
                        ScreenState.FLIPPING_CAMERA,
                        ScreenState.ON_VOICE_SELECTOR -> flipCamera = semitransparent
                        ScreenState.IDLE -> flipCamera = enabled
                        else -> {
                        }
                    }
                }
            }
        }
        flipCameraState.postValue(flipCamera)
        realtimeButtonState.postValue(getRecorderButtonState())
    }

    /**
     * A fresh screen starts in SETTING_UP_RECORDER; setScreenState updates only this LiveData,
     * while the plain screenState field is a separate value.
     */
    val screenStateLive: MutableLiveData<ScreenState> =
        state.getLiveData("ScreenState", ScreenState.SETTING_UP_RECORDER)

    /**
     * Defaults to 30 unless a saved value exists; both parameter builders copy it into
     * EditParameters.index.
     */
    val maxDuration: MutableLiveData<Int> =
        state.getLiveData("MaxDuration", 30)

    val recordingIndicator: MutableLiveData<Event> = MutableLiveData()

    /**
     * Kotlin initializes properties in declaration order, so voiceSelection, declared above,
     * already holds its saved or null value when this default UI is built.
     */
    val voiceSelectionUi: MutableLiveData<ClipsVoiceSelectionUI> =
        state.getLiveData("VoiceSelectionUI", buildVoiceSelectionUi(voiceSelection.value))

    val recordingSetupEvent: MutableLiveData<EventParam<RecordingSetup>> =
        MutableLiveData()

    val lowRamDialogEvent: MutableLiveData<EventParam<Boolean>> = MutableLiveData()

    val permissionModeRequest: MutableLiveData<EventParam<PermissionMode>> =
        MutableLiveData()

    val editParametersEvent: MutableLiveData<EventParam<EditParameters>> =
        MutableLiveData()

    val iconClickEvent: MutableLiveData<Event> = MutableLiveData()

    val uploadEvent: MutableLiveData<EventParam<ClipsMediaType>> = MutableLiveData()

    /**
     * Refreshes the provider and reloads all voices only when nothing is cached or forceDownload
     * is true; otherwise it returns the cached list, which the `!!` expects getAllVoices to have
     * filled.
     */
    fun getVoicesList(forceDownload: Boolean): ClipsVoicesList {
        if (cachedVoicesList == null || forceDownload) {
            voiceProvider.refreshVoices()
            cachedVoicesList = voiceProvider.getAllVoices()
        }
        return cachedVoicesList!!
    }

    /**
     * VIDEO counts as finished only once both engines have reported; the finish callbacks call
     * this while holding the lock on this object.
     */
    fun isRecordingFinished(): Boolean {
        return when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> videoRecordingFinished && audioRecordingFinished
            ClipsMediaType.AUDIO -> audioRecordingFinished
        }
    }

    /**
     * VIDEO needs both pending flags, AUDIO only the audio one; it reads the media type with `!!`,
     * so initializeRecorder must have run.
     */
    fun isRecordingStarted(): Boolean {
        return when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> videoRecordingPending && audioRecordingPending
            ClipsMediaType.AUDIO -> audioRecordingPending
        }
    }

    /**
     * The resetState flag is applied before the tryClaim check, so it takes effect even when the
     * rest returns early; the media type, observer and EventBus setup run only when tryClaim
     * returns false.
     */
    fun initializeRecorder(mediaType: ClipsMediaType?, resetState: Boolean) {
        if (resetState) {
            screenState = ScreenState.IDLE
        }
        if (tryClaim())
            return

        // A null argument falls back to VIDEO on devices with a camera and to AUDIO otherwise.
        val realtimeMediaType: ClipsMediaType = mediaType
            ?: if (cameraManager.hasCamera()) ClipsMediaType.VIDEO else ClipsMediaType.AUDIO
        // This must be set before the first observeMediaType call, because the lazy
        // mediaTypeHolder takes its initial value from this field.
        this.mediaType = realtimeMediaType

        // Start with the default voice selected in case of audio recording
        if (realtimeMediaType == ClipsMediaType.AUDIO) {
            // Replaces any earlier selection with the provider's clean selection whenever the
            // recorder starts in AUDIO mode.
            updateVoiceSelection(voiceProvider.getCleanSelection())
        }
        recorderEventsTracker.trackingViewModel = this

        // observeForever delivers the current screen state at once, so the observer's media-type
        // reads depend on the assignment above; unregisterListeners removes it again.
        screenStateLive.observeForever(screenStateObserver)

        // Needed for the @Subscribe handler onApplyRecordingParametersEvent; unregisterListeners
        // undoes it.
        eventBus.register(this)
    }

    /**
     * Acts only in STARTING_RECORDING, RECORDING or RESETTING_RECORDING and returns false in every
     * other state; with the defaults false and false, onAllRecordingsFinished later sends the take
     * to the editor.
     */
    fun requestStopRecording(
        waitForVideoFinish: Boolean = false,
        saveOnStop: Boolean = false
    ): Boolean {
        var success = false
        if (screenStateLive.value == ScreenState.STARTING_RECORDING ||
            screenStateLive.value == ScreenState.RECORDING ||
            screenStateLive.value == ScreenState.RESETTING_RECORDING
        ) {
            // These are stored before the stop request is posted because onAllRecordingsFinished
            // reads them only when the engines report back.
            this.saveOnStop = saveOnStop
            this.waitForVideoFinish = waitForVideoFinish
            setScreenState(ScreenState.STOPPING_RECORDING)
            stopRecordingRequest.postValue(EventParam(StopRecordingRequest(observeMediaType().value!!)))
            success = true
        }
        return success
    }

    /**
     * Returns false and logs when the resolver gives no stream, when the copy reports failure, or
     * when any exception is thrown on the way.
     */
    fun copyContentUriToFile(
        contentResolver: ContentResolver,
        inputUri: Uri,
        outputFile: File
    ): Boolean {
        var success = false
        try {
            val inputStream = contentResolver.openInputStream(inputUri)
                ?: throw Exception("InputStream is null")
            if (!inputStream.copyToStream(BufferedOutputStream(FileOutputStream(outputFile)))) {
                throw Exception("Cannot copy to outputStream")
            }
            success = true
        } catch (e: Exception) {
            logError("copyContentUriToFile()", e)
        }
        return success
    }

    /**
     * The first block decides under the lock whether this call runs the check, and marks it
     * running so later calls skip until resetState clears the flag.
     */
    fun checkLowRam() {
        var mustCheckLowRam = false
        synchronized(lowRamCheckRunning) {
            if (!lowRamCheckRunning) {
                val recordersReady = when (observeMediaType().value!!) {
                    ClipsMediaType.VIDEO -> cameraPermissionNeeded && microphonePermissionNeeded
                    ClipsMediaType.AUDIO -> microphonePermissionNeeded
                }
                if (recordersReady) {
                    lowRamCheckRunning = true
                    mustCheckLowRam = true
                }
            }
        }
        if (mustCheckLowRam) {
            // sending the same event from the screenStateLive again
            setScreenState(screenState)
            val maxRamInBytes: Long?
            val lowRamDialogAlreadyDispatched =
                state.get<Boolean>("LowRamDialogDispatched")
            if (lowRamDialogAlreadyDispatched == null || !lowRamDialogAlreadyDispatched) {
                // getting max ram from /proc/meminfo file
                var memInfoResult: String? = null
                // Each /proc/meminfo line has the form "MemTotal:  3891234 kB"; splitting on a
                // colon with its surrounding spaces, limited to two parts, gives "MemTotal" and
                // "3891234 kB".
                val filePath = "/proc/meminfo"
                val file = File(filePath)
                if (file.exists()) {
                    var bufferedReader: BufferedReader? = null
                    try {
                        bufferedReader = BufferedReader(
                            FileReader(file),
                            1024
                        )
                        while (true) {
                            val line = bufferedReader.readLine() ?: break
                            val lineValues =
                                line.split(
                                    Pattern.compile("\\s*:\\s*"),
                                    2
                                ).toTypedArray()
                            if (lineValues.size > 1 && lineValues[0] == "MemTotal") {
                                memInfoResult = lineValues[1]
                                break
                            }
                        }
                    } catch (e: Exception) {
                        // Any read error leaves the result null, which skips the dialog without
                        // failing the recorder.
                        memInfoResult = null
                    } finally {
                        bufferedReader?.close()
                    }
                }

                // transforming memInfoResult into maxRamInBytes
                maxRamInBytes = if (!memInfoResult.isNullOrEmpty()) {
                    val suffix: String
                    val rawResult = memInfoResult.uppercase(Locale.US)
                    try {
                        when {
                            rawResult.endsWith("KB") -> {
                                suffix = "KB"
                                NumberParser.splitAndParseLong(
                                    rawResult,
                                    suffix,
                                    1024
                                )
                            }
                            rawResult.endsWith("MB") -> {
                                suffix = "MB"
                                NumberParser.splitAndParseLong(
                                    rawResult,
                                    suffix,
                                    1024 * 1024
                                )
                            }
                            rawResult.endsWith("GB") -> {
                                suffix = "GB"
                                NumberParser.splitAndParseLong(
                                    rawResult,
                                    suffix,
                                    1024 * 1024 * 1024
                                )
                            }
                            else -> {
                                LoggerHolder.logger?.warning(
                                    "DeviceUtils",
                                    "getTotalRamInBytes() -> Unknown sufix for result = $rawResult"
                                )
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LoggerHolder.logger?.warning(
                            "DeviceUtils",
                            "getTotalRamInBytes() -> Exception = $e"
                        )
                        null
                    }
                } else null

                // Two integer divisions by 1024 turn bytes into whole megabytes; for example,
                // 3984623616 bytes gives 3800 MB.
                maxRamInBytes?.let { currentRamInBytes ->
                    val maxRamInMBs = currentRamInBytes / 1024 / 1024
                    // A missing or non-numeric MIN_RAM_WARNING value skips the dialog; with a
                    // value of 4096, a device with 3800 MB is at or below it, so the dialog is
                    // shown.
                    val minRamConfigValue = remoteConfigManager.getConfigValue(FeatureFlag.MIN_RAM_WARNING)
                    if (minRamConfigValue.value != null) {
                        minRamConfigValue.value?.toLongOrNull()?.let { cfgRamInMBs ->
                            if (maxRamInMBs <= cfgRamInMBs) {
                                LoggerHolder.logger?.debug(
                                    "RecorderViewModel",
                                    "checkLowRam() -> Dispatching Low RAM dialog (only available $maxRamInMBs MBs)"
                                )
                                state.set("LowRamDialogDispatched", true)
                                dialogDelegate.showMessage(
                                    R.string.recorder_screen_possible_memory_issues_dialog_info,
                                    R.string.recorder_screen_possible_memory_issues_dialog_title,
                                    R.string.recorder_screen_possible_memory_issues_dialog_button,
                                    LowRamDismissAction
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher because it deletes the temp files; it then resets every per-take
     * flag and stamp and restores the default stop options.
     */
    suspend fun clearTempRecording() {
        withContext(Dispatchers.IO) {
            videoFile?.delete()
            audioFile?.delete()

            audioFile = null
            videoFile = null
            videoRecordingPending = false
            videoRecordingFinished = false
            audioRecordingPending = false
            audioRecordingFinished = false
            audioStartNanos = 0
            audioStopNanos = 0
            videoStartNanos = 0
            videoStopNanos = 0

            waitForVideoFinish = true
            saveOnStop = false
        }
    }

    /**
     * The dialog text and the tracking event name both follow the current media type, which the
     * `!!` requires to be set.
     */
    fun showUnknownUploadError() {
        val messageId: Int
        val buttonId: Int
        when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> {
                messageId = R.string.dialog_upload_video_unknown_error
                buttonId = R.string.dialog_upload_video_unknown_error_button_ok
            }
            ClipsMediaType.AUDIO -> {
                messageId = R.string.dialog_upload_audio_unknown_error
                buttonId = R.string.dialog_upload_audio_unknown_error_button_ok
            }
        }
        showDialog(messageId, buttonRes = buttonId, onDismiss = UploadErrorDismissAction)
        val trackedMediaType = observeMediaType().value!!
        val eventCount = parametersManager.getRecordedMediaCount()
        val alertEventName = when (trackedMediaType) {
            ClipsMediaType.VIDEO -> {
                "Alert non valid video format"
            }
            ClipsMediaType.AUDIO -> {
                "Alert non valid audio format"
            }
        }
        // The event count comes from getRecordedMediaCount(), while showLongerRecordingError uses
        // incrementUploadVideosLengthExceededDialogCount().
        recorderEventsTracker.events.dispatcher.dispatch(
            TrackingEvent("screen_recorder", alertEventName, properties = InvalidFormatAlertProps(eventCount))
        )
    }

    /**
     * The counter is incremented on every call, and the event reports the new count.
     */
    fun showLongerRecordingError() {
        val messageId: Int
        val buttonId: Int
        when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> {
                messageId = R.string.dialog_upload_video_longer_text
                buttonId = R.string.dialog_upload_video_longer_button_ok
            }
            ClipsMediaType.AUDIO -> {
                messageId = R.string.dialog_upload_audio_longer_text
                buttonId = R.string.dialog_upload_audio_longer_button_ok
            }
        }
        showDialog(messageId, buttonRes = buttonId, onDismiss = LongerUploadDismissAction)
        val trackedMediaType = observeMediaType().value!!
        val eventCount = parametersManager.incrementUploadVideosLengthExceededDialogCount()
        val alertEventName = when (trackedMediaType) {
            ClipsMediaType.VIDEO -> {
                "Alert longer video"
            }
            ClipsMediaType.AUDIO -> {
                "Alert longer audio"
            }
        }
        recorderEventsTracker.events.dispatcher.dispatch(
            TrackingEvent("screen_recorder", alertEventName, properties = LongerMediaAlertProps(eventCount))
        )
    }

    /**
     * The media type is inferred from videoFile, so a null file means AUDIO and a null outputUri;
     * the duration fills both trimStart and fadeIn as nanoseconds and timestamp as milliseconds,
     * for example 12000 ms gives 12000000000 ns.
     */
    fun createUploadParameters(videoFile: File?, audioFile: File, durationMillis: Long): EditParameters {
        val parameters = EditParameters()
        parameters.mediaType =
            videoFile?.let { ClipsMediaType.VIDEO } ?: run { ClipsMediaType.AUDIO }
        parameters.sourceType = RecordingSource.UPLOAD
        parameters.audioUri = Uri.fromFile(audioFile)
        parameters.trimEnd = 0L
        parameters.fadeOut = 0L
        parameters.outputUri =
            videoFile?.let { file -> Uri.fromFile(file) }
        parameters.trimStart = TimeUnit.MILLISECONDS.toNanos(durationMillis)
        parameters.fadeIn = TimeUnit.MILLISECONDS.toNanos(durationMillis)
        parameters.voiceSelection = voiceSelection.value
        parameters.voicesList = getVoicesList(false)
        parameters.timestamp = durationMillis
        parameters.index = maxDuration.value!!
        parameters.trimEnabled = false
        return parameters
    }

    /**
     * Builds the dialog through DialogParameters and postDialog instead of showDialog; the text
     * and button labels follow the current media type.
     */
    fun showUnexpectedCreationError() {
        val messageId: Int
        val buttonId: Int
        when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> {
                messageId = R.string.dialog_unexpected_error_creating_video_text
                buttonId = R.string.dialog_unexpected_error_creating_video_button_ok
            }
            ClipsMediaType.AUDIO -> {
                messageId = R.string.dialog_unexpected_error_creating_audio_text
                buttonId = R.string.dialog_unexpected_error_creating_audio_button_ok
            }
        }
        dialogDelegate.postDialog(DialogParameters(resourcesProvider.getString(messageId))
            .apply {
                positiveText = resourcesProvider.getString(buttonId)
                positiveCallback = UnexpectedErrorDismissAction
            })
    }

    /**
     * Has no media-type variant and uses fixed generic text and button labels.
     */
    fun showUnknownError() {
        dialogDelegate.postDialog(DialogParameters(resourcesProvider.getString(
            R.string.dialog_unknown_error_text
        ))
            .apply {
                positiveText = resourcesProvider.getString(R.string.dialog_unknown_error_button)
                positiveCallback = UnknownErrorDismissAction
            })
    }

    /**
     * Posts the current media type wrapped as a one-shot event for the view.
     */
    fun notifyMediaTypeChanged() {
        uploadEvent.postValue(EventParam(observeMediaType().value!!))
    }

    /**
     * Runs on IO because it creates files; the temp files are stored in the fields before the
     * request is posted, so the finish callbacks and clearTempRecording see the same files. The
     * returned Job lets callers wait for the request to be posted.
     */
    fun dispatchStartRecordingEvent(): Job {
        return viewModelScope.launch(Dispatchers.IO) { // reading from disk (Recorder Files)
            val cacheDir = storageManager.getRecordingCacheDir()
            cacheDir.ensureDirectory()
            val type = observeMediaType().value!!
            // A video temp file is created only in VIDEO mode; audio always gets its own WAV temp
            // file in the same cache directory.
            val videoFile: File? = if (observeMediaType().value == ClipsMediaType.VIDEO) {
                File.createTempFile("recVideo", ".mp4", cacheDir)
            } else {
                null
            }
            val audioFile: File = File.createTempFile("recAudio", ".wav", cacheDir)
            val request =
                StartRecordingRequest(
                    mediaType = type,
                    videoFile = videoFile,
                    audioFile = audioFile
                )
            this@RecorderViewModel.videoFile = request.videoFile
            this@RecorderViewModel.audioFile = request.audioFile
            startRecordingRequest.postValue(EventParam(request))
        }
    }

    /**
     * Returns null when the flag has never been saved; getRecorderButtonState treats null the same
     * as false.
     */
    fun isRealtimeAudioAvailable(): Boolean? {
        return state.get<Boolean>("RealtimeAudioIsAvailable")
    }

    /**
     * Needs audioFile to be set, because of the `!!`, which dispatchStartRecordingEvent does; the
     * audio stamps become the trim range, and the video stamps become the fade values only in
     * VIDEO mode.
     */
    fun createRecordingParameters(): EditParameters {
        val parameters = EditParameters()
        parameters.mediaType = observeMediaType().value!!
        parameters.sourceType = RecordingSource.CAMERA_MICROPHONE
        parameters.audioUri = Uri.fromFile(audioFile!!)
        parameters.trimStart = audioStartNanos
        parameters.trimEnd = audioStopNanos
        val recordedVideo = videoFile
        parameters.outputUri =
            if (parameters.mediaType == ClipsMediaType.VIDEO && recordedVideo != null) {
                Uri.fromFile(recordedVideo)
            } else null
        parameters.fadeIn =
            if (parameters.mediaType == ClipsMediaType.VIDEO) videoStartNanos else 0L
        parameters.fadeOut =
            if (parameters.mediaType == ClipsMediaType.VIDEO) videoStopNanos else 0L
        parameters.voiceSelection = voiceSelection.value
        parameters.voicesList = getVoicesList(false)
        // applying minimum of audio/video length
        parameters.timestamp = TimeUnit.NANOSECONDS.toMillis(
            when (parameters.mediaType) {
                ClipsMediaType.AUDIO -> {
                    audioStopNanos - audioStartNanos
                }
                // The length is the overlap of both takes: audio from 1.0 s to 11.0 s and video
                // from 1.2 s to 10.8 s give 10.8 − 1.2 = 9.6 s, stored as 9600 ms.
                ClipsMediaType.VIDEO -> {
                    minOf(audioStopNanos, videoStopNanos) - maxOf(audioStartNanos, videoStartNanos)
                }
            }
        )
        parameters.index = maxDuration.value!!
        parameters.trimEnabled = forceReencode
        return parameters
    }

    /**
     * Setup, permission checking and IDLE fall through to else, where the saved realtime-audio
     * flag chooses between ON and OFF.
     */
    fun getRecorderButtonState(): RecorderButtonState {
        return when (screenStateLive.value!!) {
            ScreenState.RECORDING,
            ScreenState.STOPPING_RECORDING,
            ScreenState.RESETTING_RECORDING -> RecorderButtonState.DISABLED_HIDDEN
            ScreenState.FLIPPING_CAMERA,
            ScreenState.STARTING_RECORDING,
            ScreenState.ON_VOICE_SELECTOR -> RecorderButtonState.DISABLED_SEMITRANSPARENT
            else -> {
                if (isRealtimeAudioAvailable() != true) {
                    RecorderButtonState.OFF
                } else {
                    RecorderButtonState.ON
                }
            }
        }
    }

    /**
     * The first call creates the LiveData through the lazy holder, so its initial value depends on
     * when that call happens.
     */
    fun observeMediaType(): LiveData<ClipsMediaType> {
        return mediaTypeHolder.value
    }

    /**
     * A null selection is passed on to the extension, which builds the UI with the two given
     * drawables.
     */
    fun buildVoiceSelectionUi(voiceSelection: ClipsVoiceSelection?): ClipsVoiceSelectionUI {
        return voiceSelection.toVoiceSelectionUi(
            R.drawable.ic_voice_effects.toImageSource(),
            R.drawable.gradient_drawable.toImageSource()
        )
    }

    /**
     * The checks run in a fixed order: saveOnStop restarts recording first, then a false
     * waitForVideoFinish sends the take to the editor, and otherwise the take is discarded and the
     * state returns to IDLE.
     */
    suspend fun onAllRecordingsFinished() {
        LoggerHolder.logger?.debug("RecorderViewModel", "onAllRecordingsFinished()")
        try {
            if (saveOnStop) {
                // Reset for the next recording and start again
                clearTempRecording()
                setScreenState(ScreenState.RESETTING_RECORDING)
                // The restart is not awaited, because the new temp files and start request are
                // produced by the returned job.
                dispatchStartRecordingEvent()
                return
            }
            if (!waitForVideoFinish) {
                // Continue with the flow: The file is ready
                setScreenState(ScreenState.STOPPING_RECORDING)
                val parameters = createRecordingParameters()
                editParametersEvent.postValue(EventParam(parameters))
                return
            }
            clearTempRecording()
            setScreenState(ScreenState.IDLE)
        } catch (e: Exception) {
            logError("onAllRecordingsFinished()", e)
            clearTempRecording()
            setScreenState(ScreenState.IDLE)
            showUnexpectedCreationError()
        }
    }

    /**
     * Replaces any earlier StopRecordingJob before switching to RECORDING, then fires the one-shot
     * recording indicator.
     */
    fun onAllRecordingsStarted() {
        LoggerHolder.logger?.debug("RecorderViewModel", "onAllRecordingsStarted()")
        recordingJob?.cancel()
        recordingJob = viewModelScope.launch { StopRecordingJob(this@RecorderViewModel)(this) }
        setScreenState(ScreenState.RECORDING)
        recordingIndicator.postValue(Event())
    }

    /**
     * Logs the error and shows the creation error dialog; it changes no screen state or recording
     * flags.
     */
    fun onAudioRecordingError(error: String?, throwable: Throwable?) {
        logError("onAudioRecordingError(error = $error, throwable = $throwable)")
        showUnexpectedCreationError()
    }

    /**
     * Setting the flag and checking completion inside one lock means that, in VIDEO mode, only the
     * second finish callback sees both flags set and calls onAllRecordingsFinished.
     */
    suspend fun onAudioRecordingFinished(startElapsedNanos: Long, stopElapsedNanos: Long) {
        LoggerHolder.logger?.debug(
            "RecorderViewModel",
            "onAudioRecordingFinished(startElapsedNanos = $startElapsedNanos, stopElapsedNanos = $stopElapsedNanos)"
        )
        val allFinished: Boolean
        synchronized(this) {
            audioRecordingFinished = true
            allFinished = isRecordingFinished()
        }
        audioStartNanos = startElapsedNanos
        audioStopNanos = stopElapsedNanos
        audioRecordingPending = false
        if (allFinished) {
            onAllRecordingsFinished()
        }
    }

    /**
     * Always returns true; in the start, stop and reset states it ignores the click, and in
     * RECORDING it stops with waitForVideoFinish set to true, which discards the take.
     */
    fun onIconClicked(): Boolean {
        when (screenStateLive.value) {
            ScreenState.STARTING_RECORDING -> return true
            ScreenState.RECORDING -> {
                if (recordButtonState.value?.enabled == true) {
                    requestStopRecording(waitForVideoFinish = true)
                }
                return true
            }
            ScreenState.STOPPING_RECORDING,
            ScreenState.RESETTING_RECORDING -> return true
            else -> {
            }
        }
        // In every other state the click is published to the view and tracked with the media type,
        // voice selection and count that the tracker reports.
        iconClickEvent.postValue(Event())
        val eventDispatcher = recorderEventsTracker.events
        val trackedMediaType = recorderEventsTracker.getTrackedMediaType()
        val trackedSelection = recorderEventsTracker.getTrackedVoiceSelection()
        val eventCount = recorderEventsTracker.getTrackedIntValue()
        eventDispatcher.dispatcher.dispatch(
            TrackingEvent(
                "screen_recorder",
                "Icon Clicked",
                properties = IconClickedProps(trackedMediaType, trackedSelection, eventCount)
            )
        )
        return true
    }

    /**
     * In AUDIO mode this does nothing, so no camera request event is posted.
     */
    fun onCameraPermissionsGranted() {
        LoggerHolder.logger?.debug("RecorderViewModel", "onCameraPermissionsGranted()")
        if (observeMediaType().value == ClipsMediaType.VIDEO) {
            cameraPermissionNeeded = false
            cameraPermissionRequest.postValue(EventParam(true))
        }
    }

    /**
     * Only VIDEO mode with storage granted looks up the newest video on the device; AUDIO always
     * reports no thumbnail.
     */
    fun onStoragePermissionGranted() {
        LoggerHolder.logger?.debug("RecorderViewModel", "onStoragePermissionGranted()")
        val result =
            when (observeMediaType().value!!) {
                ClipsMediaType.AUDIO -> VoiceSelectionThumbnail(false, null)
                ClipsMediaType.VIDEO -> {
                    if (storagePermissionGranted) {
                        VoiceSelectionThumbnail(
                            true,
                            queryLatestVideoUri(resourcesProvider.getContentResolver())
                        )
                    } else {
                        VoiceSelectionThumbnail(false, null)
                    }
                }
            }
        storagePermissionResult.postValue(result)
    }

    /**
     * Asks MediaStore for the single most recently modified video and returns its content URI
     * built from _ID, or null when there is none or the query throws.
     */
    private fun queryLatestVideoUri(resolver: ContentResolver): Uri? {
        var bundle: Bundle? = null
        try {
            val cursor: Cursor? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bundle = Bundle().apply {
                        // Limit number of entries handled by the cursor.
                        putInt(ContentResolver.QUERY_ARG_LIMIT, 1)

                        // Sort by date modified in descending order to get the latest video.
                        putStringArray(
                            ContentResolver.QUERY_ARG_SORT_COLUMNS,
                            arrayOf(MediaStore.Video.Media.DATE_MODIFIED)
                        )
                        putStringArray(
                            ContentResolver.EXTRA_HONORED_ARGS,
                            arrayOf(MediaStore.Video.Media.DATE_MODIFIED)
                        )
                        putInt(
                            ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        )

                        // A null selection with no arguments matches every video row.
                        putString(ContentResolver.QUERY_ARG_SQL_SELECTION, null)
                        putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, null)
                    }
                    resolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Video.VideoColumns._ID,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.VideoColumns.MIME_TYPE,
                            MediaStore.Video.VideoColumns.DATE_MODIFIED
                        ),
                        bundle,
                        null
                    )
                } else {
                    @Suppress("DEPRECATION")
                    resolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Video.VideoColumns._ID,
                            MediaStore.Video.VideoColumns.MIME_TYPE,
                            MediaStore.Video.VideoColumns.DATE_MODIFIED
                        ),
                        null,
                        null,
                        "${MediaStore.Video.VideoColumns.DATE_MODIFIED} DESC LIMIT 1"
                    )
                }
            // use closes the cursor on every path, including the early return from inside the
            // block.
            cursor?.use {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
                return if (it.moveToFirst()) {
                    val id = it.getLong(idColumn)
                    ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                } else {
                    null
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return null
    }

    /**
     * Mirrors onAudioRecordingFinished for the video engine; completion is checked under the same
     * lock, so only one of the two callbacks goes on to onAllRecordingsFinished.
     */
    suspend fun onVideoRecordingFinished(startElapsedNanos: Long, stopElapsedNanos: Long) {
        LoggerHolder.logger?.debug(
            "RecorderViewModel",
            "onVideoRecordingFinished(startElapsedNanos = $startElapsedNanos, stopElapsedNanos = $stopElapsedNanos)"
        )
        val allFinished: Boolean
        synchronized(this) {
            videoRecordingFinished = true
            allFinished = isRecordingFinished()
        }
        videoStartNanos = startElapsedNanos
        videoStopNanos = stopElapsedNanos
        videoRecordingPending = false
        if (allFinished) {
            onAllRecordingsFinished()
        }
    }

    /**
     * Uses postValue, so observers see the new limit later on the main thread.
     */
    fun setMaxDuration(newMaxDuration: Int) {
        maxDuration.postValue(newMaxDuration)
    }

    /**
     * Runs on the main thread so it can assign the LiveData value directly; picking the current
     * type does nothing, and a change restarts setup through resetState.
     */
    fun setMediaType(newType: ClipsMediaType) {
        viewModelScope.launch(Dispatchers.Main) {
            LoggerHolder.logger?.debug("RecorderViewModel", "setMediaType(newType = $newType)")
            if (mediaTypeHolder.value.value!! == newType) return@launch // ignore
            // Switching to AUDIO withdraws the camera request and puts in the clean voice only
            // when no voice is selected yet.
            if (newType == ClipsMediaType.AUDIO) {
                cameraPermissionRequest.postValue(EventParam(false))
                if (voiceSelection.value == null) {
                    updateVoiceSelection(voiceProvider.getCleanSelection())
                }
            }

            mediaTypeHolder.value.value = newType
            resetState()
        }
    }

    /**
     * postValue delivers on the main thread later, and several quick posts in a row reach
     * observers only as the last value.
     */
    fun setScreenState(newState: ScreenState) {
        LoggerHolder.logger?.debug("RecorderViewModel", "setScreenState(state = $newState)")
        screenStateLive.postValue(newState)
    }

    /**
     * The UI LiveData is rebuilt on every call, but the selection is posted, and true returned,
     * only when it differs from the current value by equals.
     */
    fun updateVoiceSelection(voiceSelection: ClipsVoiceSelection?): Boolean {
        voiceSelectionUi.postValue(buildVoiceSelectionUi(voiceSelection))
        return if (voiceSelection != this.voiceSelection.value) {
            this@RecorderViewModel.voiceSelection.postValue(voiceSelection)
            true // Voice selection changed
        } else {
            false // Voice selection was not changed
        }
    }

    /**
     * The import job runs on the IO dispatcher within viewModelScope, so it is cancelled when the
     * view model is cleared.
     */
    fun startMediaImport(mediaUri: Uri) {
        LoggerHolder.logger?.debug("RecorderViewModel", "startMediaImport(mediaUri = $mediaUri)")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ImportMediaJob(this@RecorderViewModel, mediaUri)()
            }
        }
    }

    /**
     * Clears the low-RAM guard and the pending requests, returns to setup, and clears the handled
     * flags so that checkPermissions delivers each granted permission again.
     */
    fun resetState() {
        lowRamCheckRunning = false
        startRecordingRequest.postValue(null)
        stopRecordingRequest.postValue(null)
        setScreenState(ScreenState.SETTING_UP_RECORDER)
        cameraPermissionHandled = false
        microphonePermissionHandled = false
        storagePermissionHandled = false
        checkPermissions()
    }

    /**
     * Each granted permission is delivered once; if any required permission is missing (microphone
     * for AUDIO, camera and microphone for VIDEO), the state moves to CHECKING_PERMISSIONS and a
     * request for that mode is posted.
     */
    fun checkPermissions() {
        if (observeMediaType().value!! == ClipsMediaType.VIDEO) {
            synchronized(cameraPermissionHandled) {
                if (!cameraPermissionHandled && cameraPermissionGranted) {
                    onCameraPermissionsGranted()
                    cameraPermissionHandled = true
                }
            }
        }
        synchronized(storagePermissionHandled) {
            if (!storagePermissionHandled && storagePermissionGranted) {
                onStoragePermissionGranted()
                storagePermissionHandled = true
            }
        }
        synchronized(microphonePermissionHandled) {
            if (!microphonePermissionHandled && microphonePermissionGranted) {
                LoggerHolder.logger?.debug("RecorderViewModel", "onMicrophonePermissionsGranted()")
                microphonePermissionNeeded = false
                microphonePermissionEvent.postValue(Event())
                microphonePermissionHandled = true
            }
        }
        val permissionsGranted = when (observeMediaType().value!!) {
            ClipsMediaType.VIDEO -> microphonePermissionGranted && cameraPermissionGranted
            ClipsMediaType.AUDIO -> microphonePermissionGranted
        }
        // When everything is granted this method leaves the screen state unchanged, for example
        // still SETTING_UP_RECORDER right after resetState.
        if (!permissionsGranted) {
            setScreenState(ScreenState.CHECKING_PERMISSIONS)
            val mode = when (observeMediaType().value!!) {
                ClipsMediaType.VIDEO -> PermissionMode.VIDEO
                ClipsMediaType.AUDIO -> PermissionMode.AUDIO
            }
            permissionModeRequest.postValue(EventParam(mode))
        }
    }

    /**
     * Reports the same result as cameraManager.hasCamera().
     */
    fun isCameraAvailable(): Boolean {
        return cameraManager.hasCamera()
    }

    /**
     * Falls back to AUDIO before showing the dialog; the dismiss action tracks the button click
     * and returns DISMISS.
     */
    fun showCameraErrorDialog() {
        setMediaType(ClipsMediaType.AUDIO)
        showDialog(
            R.string.dialog_camera_error_text,
            buttonRes = R.string.dialog_camera_error_button,
            onDismiss = {
                recorderEventsTracker.events.dispatcher.dispatch(
                    TrackingEvent("screen_recorder", "Button Clicked", properties = CameraErrorButtonProps)
                )
                DialogParameters.Action.DISMISS
            }
        )
        recorderEventsTracker.events.dispatcher.dispatch(
            TrackingEvent("screen_recorder", "Dialog Display", properties = CameraErrorDialogProps)
        )
    }

    /**
     * The three overrides here hand the dialog, message and loading streams straight through from
     * their delegates.
     */
    override fun getLiveData(): LiveData<Event> = dialogDelegate.getLiveData()

    override fun observeMessages() = snackbarDelegate.observeMessages()

    override val loading: LiveData<Boolean> get() = loadingDelegate.loading

    /**
     * Undoes the EventBus registration and the observeForever call made in initializeRecorder;
     * onCleared calls it.
     */
    fun unregisterListeners() {
        eventBus.unregister(this)
        screenStateLive.removeObserver(screenStateObserver)
    }

    override fun onCleared() {
        super.onCleared()
        unregisterListeners()
    }

    /**
     * Delivered on the main thread; a voice is applied only when it is in the cached voice list,
     * and the snackbar appears only when a voice was applied, the event asks for it and it carries
     * a bundle name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyRecordingParametersEvent(event: ApplyRecordingParametersEvent?) {
        LoggerHolder.logger?.debug("RecorderViewModel", "onApplyRecordingParametersEvent(event = $event)")
        val parameters = event?.voiceSelection
        var voiceApplied = false
        parameters?.let {
            if (parameters.clipsVoice in getVoicesList(false).allVoices
            ) {
                updateVoiceSelection(parameters)
                voiceApplied = true
            }
        }
        if (voiceApplied && event?.showBundleAppliedSnackbar == true) {
            event.bundleName?.let {
                val message = resourcesProvider.getString(R.string.alert_reward_applied_title, it)
                val button = resourcesProvider.getString(R.string.alert_reward_applied_button)
                val duration = resourcesProvider.getInteger(R.integer.default_snackbar_timeout)
                snackbarDelegate.postMessage(message, button, duration, RecorderCloseAction(this))
            }
        }
    }

    /**
     * Fills in defaults for the optional arguments, then hands all four values to the navigation
     * delegate.
     */
    fun updateNavigation(visible: Boolean? = null, enabled: Boolean? = null, animated: Boolean = false, forced: Boolean = false) {
        navigationDelegate.onSelectionChanged(visible, enabled, animated, forced)
    }

    /**
     * titleRes defaults to null, so callers that pass only a message and a button get an untitled
     * dialog.
     */
    fun showDialog(
        messageRes: Int,
        titleRes: Int? = null,
        buttonRes: Int?,
        onDismiss: () -> DialogParameters.Action
    ) {
        dialogDelegate.showMessage(messageRes, titleRes, buttonRes, onDismiss)
    }

    /**
     * Forwards the four values unchanged to navigationDelegate.
     */
    override fun onSelectionChanged(visible: Boolean?, enabled: Boolean?, children: Boolean, animate: Boolean) {
        navigationDelegate.onSelectionChanged(visible, enabled, children, animate)
    }

    /**
     * Forwards every argument unchanged to dialogDelegate.
     */
    override fun showMessage(
        message: Int,
        messageText: Int?,
        positive: Int?,
        positiveAction: (() -> DialogParameters.Action)?
    ) {
        dialogDelegate.showMessage(message, messageText, positive, positiveAction)
    }
}
