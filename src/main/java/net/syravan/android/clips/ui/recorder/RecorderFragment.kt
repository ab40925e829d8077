/*
 * Drives the recorder screen from the activity-wide RecorderViewModel. setupObservers turns the
 * view model's events into coroutines and jobs that call back into this fragment's entry points to
 * start or stop audio, the realtime module and the camera. The camera listener and the
 * AudioRecorderListener methods report starts, finished takes and errors back to the view model.
 * Each start sets its own pending flag under the view model's lock and then asks
 * isRecordingStarted. Permission results and returns from the settings page go to the
 * PermissionDialog currently shown, and the view model's button states are copied onto the
 * binding's views.
 */
package net.syravan.android.clips.ui.recorder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import app.ActionGlobalNavSolvoDor
import app.audio.recorder.AudioRecorder
import app.audio.recorder.AudioRecorderListener
import app.camera.preview.CameraController
import app.camera.preview.CameraFacing
import app.camera.preview.CameraListener
import app.camera.preview.VideoResult
import app.clips.logging.logError
import app.clips.recorder.internal.AudioStopAction
import app.clips.recorder.internal.CameraEventCoroutine
import app.clips.recorder.internal.FunctionConsumer
import app.clips.recorder.internal.NavDestinationListener
import app.clips.recorder.internal.PopupDismissClickListener
import app.clips.recorder.internal.PopupDismissListener
import app.clips.recorder.internal.RecorderFragmentArgs
import app.clips.recorder.internal.StartAudioEventCoroutine
import app.clips.recorder.internal.StartRecordingCoroutine
import app.clips.recorder.internal.StartRecordingJob
import app.clips.recorder.internal.StopRecordingCoroutine
import app.clips.recorder.internal.ThumbnailUpdateCoroutine
import app.clips.recorder.internal.VoiceSelectionChangedCoroutine
import app.clips.recorder.internal.VoiceSelectionResultListener
import app.engine.audio.Voice
import app.headset.control.HeadsetController
import app.headset.control.HeadsetEventSink
import app.media.core.common.logging.logger.LoggerHolder
import app.permissions.dialog.PermissionCallback
import app.permissions.dialog.PermissionDialog
import app.permissions.dialog.PermissionMode
import app.ui.binding.CameraScreenBinding
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.util.ui.dialog.DialogModuleUI
import net.syravan.android.util.ui.loader.LoaderModuleUI
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

/**
 * The recorder screen, the app's start destination. It shares the activity's RecorderViewModel,
 * starts the camera and the audio modules when the view model asks for them, runs the record,
 * stop and import requests through the recorder jobs, and shows the view model's button states.
 */
@AndroidEntryPoint
class RecorderFragment : Hilt_RecorderFragment<RecorderViewModel, CameraScreenBinding>(),
    AudioRecorderListener, PermissionCallback {

    /**
     * Hilt fills this when the fragment attaches; as a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var audioRecorderModule: AudioRecorder

    @Inject
    lateinit var realtimeAudioModule: HeadsetController

    /**
     * Resolved on first read through ArgumentsGetter(this); setupViews reads it only after
     * checking that arguments exist.
     */
    val args: RecorderFragmentArgs by NavArgsLazy(RecorderFragmentArgs::class, ArgumentsGetter(this))

    /**
     * Same instance as vm, requireViewModel and viewModelOf, all backed by the activity-scoped
     * view model from createViewModel.
     */
    val recorderViewModel: RecorderViewModel
        get() = vm

    /**
     * True while the audio recorder and the realtime module are acquired by this fragment.
     */
    var audioModulesAcquired: Boolean = false

    /**
     * Non-null while a tooltip is held; showHeadsetsTooltip opens no second one in that case, and
     * onStop dismisses it.
     */
    var headsetsTooltip: PopupWindow? = null

    /**
     * The WAV the running audio take is saved to when the recorder reports it stopped.
     */
    private var audioOutputFile: File? = null

    /**
     * The dialog the permission launchers report to. Results that arrive while it is null are
     * dropped by the safe calls.
     */
    private var permissionDialog: PermissionDialog? = null

    /**
     * These modules get a context in setupViews and are bound to the view model's events in
     * setupObservers.
     */
    private val dialogModule = DialogModuleUI()
    private val snackbarModule = SnackbarModuleUI()
    private val loaderModule = LoaderModuleUI()

    /**
     * Activity result launchers must be registered while the fragment is being created, which is
     * why they are built as fields here rather than on click.
     */
    private val permissionsRequest: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            permissionDialog?.handlePermissionResult(results)
        }

    /**
     * Returning from the app's settings page re-runs the missing-permission request whatever the
     * result code.
     */
    private val applicationSettingsRequest: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            permissionDialog?.requestMissingPermissions()
        }

    /**
     * GetContent yields null when the user backs out of the picker. The safe cast drops that, so
     * only a picked Uri starts an import. Its input is the MIME type passed in from uploadEvent.
     */
    @Suppress("UNCHECKED_CAST")
    private val mediaPickRequest: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.GetContent(),
            FunctionConsumer { uri -> (uri as? Uri)?.let { recorderViewModel.startMediaImport(it) } }
                    as ActivityResultCallback<Uri?>
        )

    /**
     * The same sink object is passed to both acquire and release, so the release matches the
     * acquire.
     */
    private val headsetEventSink = object : HeadsetEventSink {
        override fun onStatus(value: String?) {
            LoggerHolder.logger?.logWarning(TAG, "realtime status = $value")
        }

        override fun sendError(value: String?) {
            LoggerHolder.logger?.logError(TAG, "realtime error = $value")
        }

        override fun sendStatus(state: Voice?) {
            LoggerHolder.logger?.logWarning(TAG, "realtime voice = ${state?.getId()}")
        }
    }

    private val cameraListener = object : CameraListener() {
        override fun onStarted(camera: CameraController) {
            LoggerHolder.logger?.logWarning(TAG, "onCameraStarted()")
        }

        // A flip sets FLIPPING_CAMERA only when the camera was ready, and reopening the camera
        // returns the screen to IDLE; any other state is left alone.
        override fun onCameraStateChanged(camera: CameraController, opened: Boolean) {
            if (opened && recorderViewModel.screenStateLive.value == RecorderViewModel.ScreenState.FLIPPING_CAMERA) {
                recorderViewModel.setScreenState(RecorderViewModel.ScreenState.IDLE)
            }
        }

        override fun onError(camera: CameraController, errorCode: ErrorCode, e: Throwable) {
            logError("onCameraError(errorCode = $errorCode)", e)
            recorderViewModel.showCameraErrorDialog()
        }

        // The flag write and the isRecordingStarted check run under the view model's lock, so they
        // cannot interleave with the same two steps in onStarted. onAllRecordingsStarted runs
        // outside the lock.
        override fun onVideoRecordingStarted(camera: CameraController, recordingStartTimestamp: Long) {
            val model = recorderViewModel
            val allStarted = synchronized(model) {
                model.videoRecordingPending = true
                model.isRecordingStarted()
            }
            if (allStarted) {
                model.onAllRecordingsStarted()
            }
        }

        // Launched on IO in the view model's scope, which outlives this fragment's view, so a take
        // that ends as the screen leaves is still reported.
        override fun onVideoTaken(camera: CameraController, result: VideoResult, startTimestamp: Long, endTimestamp: Long) {
            val model = recorderViewModel
            model.viewModelScope.launch(Dispatchers.IO) {
                model.onVideoRecordingFinished(startTimestamp, endTimestamp)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CameraScreenBinding =
        CameraScreenBinding.inflate(inflater, container, false)

    /**
     * The activity's instance, which MainActivity initializes before the screen shows.
     */
    override fun createViewModel(): RecorderViewModel =
        ViewModelProvider(requireActivity()).get(RecorderViewModel::class.java)

    fun requireViewModel(): RecorderViewModel = vm

    override fun setupViews(root: View) {
        // Without a binding, nothing is wired.
        val binding = binding ?: return
        dialogModule.setContext(requireContext())
        loaderModule.setContext(requireContext())
        snackbarModule.setContextAndContainer(requireContext(), binding.snackbarContainer)
        // Tied to viewLifecycleOwner, so the listener for the "SolvoDorFull" result is removed
        // when the view is destroyed.
        parentFragmentManager.setFragmentResultListener("SolvoDorFull", viewLifecycleOwner,
            FragmentResultListener { key, result -> VoiceSelectionResultListener(this).invoke(key, result) })

        binding.captureButton.setOnClickListener { onRecordButtonClicked() }
        binding.switchCameraIcon.setOnClickListener { onFlipCameraClicked() }
        binding.mediaTypeSwitch.setOnClickListener { onMediaTypeSwitchClicked() }
        binding.settingsPanel.root.setOnClickListener { recorderViewModel.notifyMediaTypeChanged() }
        binding.voiceButton.setOnClickListener { onVoiceButtonClicked() }
        binding.flashIcon.setOnClickListener { showHeadsetsTooltip() }
        binding.shadow.setOnClickListener(PopupDismissClickListener(this))

        // The media type from the arguments is applied only when the screen was reached from
        // signup.
        if (arguments != null && args.fromSignup) {
            recorderViewModel.setMediaType(args.mediaType)
        }
    }

    override fun setupObservers() {
        val owner = viewLifecycleOwner
        val model = recorderViewModel
        // One job is built per observer setup and reused for every icon click event.
        val startRecordingJob = StartRecordingJob(model)
        dialogModule.observeViewModel(model, owner)
        snackbarModule.observeViewModel(model, owner)
        loaderModule.observeViewModel(model, owner)

        // LiveData hands the last value to each new view, so consumeContent and tryHandle decide
        // whether an event runs again. The coroutines run in the fragment's lifecycleScope, not
        // the view's.
        model.cameraPermissionRequest.observe(owner) { event ->
            event.consumeContent()?.let { enable ->
                lifecycleScope.launch { CameraEventCoroutine(this@RecorderFragment, enable)() }
            }
        }
        model.microphonePermissionEvent.observe(owner) { event ->
            if (event.tryHandle()) {
                lifecycleScope.launch { StartAudioEventCoroutine(this@RecorderFragment)() }
            }
        }
        model.startRecordingRequest.observe(owner) { event ->
            event?.consumeContent()?.let { request ->
                lifecycleScope.launch { StartRecordingCoroutine(this@RecorderFragment, request)() }
            }
        }
        model.stopRecordingRequest.observe(owner) { event ->
            event?.consumeContent()?.let { request ->
                lifecycleScope.launch { StopRecordingCoroutine(this@RecorderFragment, request)() }
            }
        }
        model.voiceSelection.observe(owner) { selection ->
            if (selection != null) {
                lifecycleScope.launch { VoiceSelectionChangedCoroutine(this@RecorderFragment, selection)() }
            }
        }
        // This has no consume check, so every delivered result, including one replayed to a new
        // view, runs a thumbnail update.
        model.storagePermissionResult.observe(owner) { result ->
            lifecycleScope.launch { ThumbnailUpdateCoroutine(this@RecorderFragment, result).invokeSuspend() }
        }
        model.iconClickEvent.observe(owner) { event ->
            if (event.tryHandle()) {
                lifecycleScope.launch { startRecordingJob() }
            }
        }
        // A NavDestinationListener is added on each event before navigating to nav_edit, with the
        // parameters under the key "parameters".
        model.editParametersEvent.observe(owner) { event ->
            event.consumeContent()?.let { parameters ->
                nav.addOnDestinationChangedListener(NavDestinationListener(this))
                nav.navigate(R.id.nav_edit, Bundle().apply { putParcelable("parameters", parameters) })
            }
        }
        model.uploadEvent.observe(owner) { event ->
            event.consumeContent()?.let { mediaType -> mediaPickRequest.launch(mediaType.mimeType) }
        }
        model.permissionModeRequest.observe(owner) { event ->
            event.consumeContent()?.let { mode -> showPermissionDialog(mode) }
        }
        // Started here so the connection-state observer is bound to the current view's lifecycle.
        model.realtimeAudioModuleAvailability()
        model.recordButtonState.observe(owner) { applyButtonState(binding?.captureButton, it) }
        model.solvoDorState.observe(owner) { applyButtonState(binding?.voiceButton, it) }
        model.settingsState.observe(owner) { applyButtonState(binding?.galleryIcon, it) }
        model.uploadButtonState.observe(owner) { applyButtonState(binding?.settingsPanel?.root, it) }
        model.flipCameraState.observe(owner) { applyButtonState(binding?.switchCameraIcon, it) }
        model.cameraSwitchState.observe(owner) { applyButtonState(binding?.mediaTypeSwitch, it) }
        model.realtimeButtonState.observe(owner) { applyRealtimeButtonState(it) }
        model.voiceSelectionUi.observe(owner) { ui ->
            val binding = binding ?: return@observe
            // Shows the thumbnail image once a voice is selected, and the main image otherwise.
            val image = if (ui.voiceSelected) ui.thumbnailImageUri else ui.mainImageUri
            // Web images go through Picasso; the defaults are app resources.
            when (image?.scheme) {
                // A null image and a Uri without a scheme both land here and clear the button.
                null -> binding.voiceButton.setImageDrawable(null)
                "http", "https" -> Picasso.get().load(image).into(binding.voiceButton)
                else -> binding.voiceButton.setImageURI(image)
            }
            binding.voiceBgEffectIcon.visibility = if (ui.bgEffectIconVisible) View.VISIBLE else View.GONE
        }
        // The indicator is shown by this event and hidden by the screen-state observer whenever
        // the state is not RECORDING.
        model.recordingIndicator.observe(owner) { event ->
            if (event.tryHandle()) {
                binding?.recordIndicator?.visibility = View.VISIBLE
            }
        }
        model.screenStateLive.observe(owner) { state ->
            if (state != RecorderViewModel.ScreenState.RECORDING) {
                binding?.recordIndicator?.visibility = View.GONE
            }
        }
        // The progress bar's maximum is the maximum duration in seconds.
        model.maxDuration.observe(owner) { seconds -> binding?.progressBar?.max = seconds }
        // INVISIBLE rather than GONE keeps the camera view's layout space while audio is chosen.
        model.observeMediaType().observe(owner) { type ->
            binding?.camera?.visibility = if (type == ClipsMediaType.VIDEO) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        val model = recorderViewModel
        // The permission flags are refreshed on each resume, because the user may have changed
        // them in the system settings while away.
        model.cameraPermissionGranted = isGranted(Manifest.permission.CAMERA)
        model.microphonePermissionGranted = isGranted(Manifest.permission.RECORD_AUDIO)
        model.storagePermissionGranted = isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        when (model.screenStateLive.value) {
            // If the screen was mid-recording, only the permissions are rechecked; any other state
            // is reset.
            RecorderViewModel.ScreenState.STARTING_RECORDING,
            RecorderViewModel.ScreenState.RECORDING,
            RecorderViewModel.ScreenState.STOPPING_RECORDING,
            RecorderViewModel.ScreenState.RESETTING_RECORDING -> model.checkPermissions()
            else -> model.resetState()
        }
    }

    override fun onStop() {
        super.onStop()
        headsetsTooltip?.dismiss()
        // Launched in the activity's view model scope, so the modules are released even when the
        // fragment's own scope is cancelled right after.
        recorderViewModel.viewModelScope.launch(Dispatchers.Main) {
            // Audio is stopped before the camera is closed, in order, on the main thread.
            AudioStopAction(this@RecorderFragment).audioStop()
            stopCamera()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed and forgotten, and the camera is destroyed, before calling
        // super.
        permissionDialog?.dismiss()
        permissionDialog = null
        binding?.camera?.destroy()
        super.onDestroyView()
    }

    //region Jobs' entry points

    suspend fun startAudioRecording(outputFile: File?): Boolean {
        // Stored before starting so onStopped knows where to save the take; a null file means the
        // raw recording is not saved.
        audioOutputFile = outputFile
        // The quality must be set before startRecording for it to apply to this take.
        audioRecorderModule.setRecordingMode(recorderViewModel.defaultQuality)
        return audioRecorderModule.startRecording()
    }

    /**
     * Loads the user's realtime settings into the realtime module and acquires it.
     */
    suspend fun startRealtimeAudioModule() {
        val parameters = recorderViewModel.recordingUiFactory.value
        realtimeAudioModule.setAudioApi(parameters.audioAPI)
        realtimeAudioModule.setQuality(parameters.soundQuality)
        realtimeAudioModule.setOutputVolume(parameters.volume)
        realtimeAudioModule.setVoiceLoadTimeout(parameters.voiceLoadTimeoutMillis)
        realtimeAudioModule.setDefaultVoice(parameters.fallbackVoiceSelection)
        // Every setting is pushed before acquire, so the module starts with the user's audio API,
        // quality, volume, timeout and fallback voice.
        realtimeAudioModule.acquire(headsetEventSink)
    }

    suspend fun stopRealtimeAudioModule() {
        realtimeAudioModule.release(headsetEventSink)
    }

    /**
     * Returns false when the binding is gone as well as when the camera fails to start.
     */
    fun initCamera(): Boolean = binding?.camera?.start(cameraListener) ?: false

    fun stopCamera() {
        binding?.camera?.close()
    }

    /**
     * Takes Any? because the facing arrives both typed and through a plain observer.
     */
    fun setCameraFacing(facing: Any?) {
        // Anything that is not a CameraFacing, including null, is ignored.
        val cameraFacing = facing as? CameraFacing ?: return
        binding?.camera?.setFacingCamera(cameraFacing)
    }

    //endregion

    //region AudioRecorderListener

    override fun onStarted(timestamp: Long) {
        val model = recorderViewModel
        // Mirrors the video side's onVideoRecordingStarted, setting the audio flag under the same
        // lock.
        val allStarted = synchronized(model) {
            model.audioRecordingPending = true
            model.isRecordingStarted()
        }
        if (allStarted) {
            model.onAllRecordingsStarted()
        }
    }

    override fun onStopped(start: Long, end: Long) {
        val model = recorderViewModel
        // The file is captured on the calling thread, so a later startAudioRecording that replaces
        // the field cannot redirect this save.
        val outputFile = audioOutputFile
        model.viewModelScope.launch(Dispatchers.IO) {
            if (outputFile != null) {
                // The save finishes before onAudioRecordingFinished, since both run in order in
                // one IO coroutine.
                audioRecorderModule.saveRawRecording(Uri.fromFile(outputFile))
            }
            model.onAudioRecordingFinished(start, end)
        }
    }

    override fun onError(msg: String, error: Throwable?) {
        recorderViewModel.onAudioRecordingError(msg, error)
    }

    override fun onStatus(msg: String?) {
        LoggerHolder.logger?.logWarning(TAG, "audio recorder status = $msg")
    }

    //endregion

    //region PermissionCallback

    override fun onPermissionGranted2(dialog: PermissionDialog, permission: String) {
        // The per-permission outcomes are only logged here.
        LoggerHolder.logger?.logWarning(TAG, "onPermissionGranted(permission = $permission)")
    }

    override fun onPermissionPermanentlyDenied2(dialog: PermissionDialog, permission: String) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionPermanentlyDenied(permission = $permission)")
    }

    override fun onPermissionDenied2(dialog: PermissionDialog, permission: String) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionDenied(permission = $permission)")
    }

    override fun onCancelled(dialog: PermissionDialog) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionsComponentCancelled()")
    }

    override fun onPermissionsNeeded(dialog: PermissionDialog) {
        // The dialog is closed and dropped. Only the camera and microphone flags are refreshed
        // before checkPermissions, and the storage flag keeps its last value.
        dialog.dismiss()
        permissionDialog = null
        val model = recorderViewModel
        model.cameraPermissionGranted = isGranted(Manifest.permission.CAMERA)
        model.microphonePermissionGranted = isGranted(Manifest.permission.RECORD_AUDIO)
        model.checkPermissions()
    }

    override fun onPermissionRationaleShown(dialog: PermissionDialog, permission: String) {
        // Opens this app's details page in the system settings; on return,
        // applicationSettingsRequest asks for the missing permissions again.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        applicationSettingsRequest.launch(intent)
    }

    override fun requestPermissions(dialog: PermissionDialog, permissions: Array<String>) {
        permissionsRequest.launch(permissions)
    }

    //endregion

    private fun showPermissionDialog(mode: PermissionMode) {
        // Without a known media type no dialog is shown. Any previous dialog is dismissed first,
        // so only one is ever held.
        val mediaType = recorderViewModel.observeMediaType().value ?: return
        permissionDialog?.dismiss()
        permissionDialog = PermissionDialog(requireActivity(), mediaType, mode, this, "screen_recorder").apply {
            // Not cancelable, so back and outside taps cannot close it.
            setCancelable(false)
            show()
        }
    }

    private fun onRecordButtonClicked() {
        val model = recorderViewModel
        if (model.screenStateLive.value == RecorderViewModel.ScreenState.RECORDING) {
            // Stopping keeps the take and goes on to the editor.
            if (model.recordButtonState.value?.enabled == true) {
                model.requestStopRecording()
            }
        } else {
            model.onIconClicked()
        }
    }

    private fun onFlipCameraClicked() {
        val model = recorderViewModel
        if (model.flipCameraState.value?.enabled != true) return
        // FLIPPING_CAMERA is set only when the camera is ready, because the camera listener clears
        // that state when the camera reopens.
        if (binding?.camera?.isReady() == true) {
            model.setScreenState(RecorderViewModel.ScreenState.FLIPPING_CAMERA)
        }
        // FRONT becomes BACK, and anything else, including null, becomes FRONT.
        model.cameraFacing.value =
            if (model.cameraFacing.value == CameraFacing.FRONT) CameraFacing.BACK else CameraFacing.FRONT
    }

    private fun onMediaTypeSwitchClicked() {
        val model = recorderViewModel
        if (model.cameraSwitchState.value?.enabled != true) return
        // VIDEO becomes AUDIO, and anything else, including null, becomes VIDEO.
        model.setMediaType(
            if (model.observeMediaType().value == ClipsMediaType.VIDEO) ClipsMediaType.AUDIO else ClipsMediaType.VIDEO
        )
    }

    private fun onVoiceButtonClicked() {
        val model = recorderViewModel
        if (model.solvoDorState.value?.enabled != true) return
        val mediaType = model.observeMediaType().value ?: return
        // The state is set before the voices load, and navigation happens back on the main thread
        // after the IO read; destroying the fragment cancels the wait.
        model.setScreenState(RecorderViewModel.ScreenState.ON_VOICE_SELECTOR)
        lifecycleScope.launch {
            val voices = withContext(Dispatchers.IO) { model.getVoicesList(false) }
            nav.navigate(ActionGlobalNavSolvoDor(mediaType, model.voiceSelection.value, voices))
        }
    }

    private fun showHeadsetsTooltip() {
        val binding = binding ?: return
        // Shown only when no tooltip is held and the realtime button is OFF.
        if (headsetsTooltip != null || recorderViewModel.realtimeButtonState.value != RecorderViewModel.RecorderButtonState.OFF) {
            return
        }
        val text = TextView(requireContext()).apply { setText(R.string.recorder_headsets_tooltip) }
        headsetsTooltip = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setOnDismissListener(PopupDismissListener(binding, this@RecorderFragment))
        }
        // The shadow view is made visible under the popup, and its click listener was set in
        // setupViews.
        binding.shadow.visibility = View.VISIBLE
        headsetsTooltip?.showAsDropDown(binding.flashIcon)
    }

    /**
     * Mirrors the realtime module's availability into the saved state the view model reads.
     */
    private fun RecorderViewModel.realtimeAudioModuleAvailability() {
        realtimeAudioModule.getConnectionState().observe(viewLifecycleOwner) { available ->
            state["RealtimeAudioIsAvailable"] = available
            realtimeButtonState.postValue(getRecorderButtonState())
        }
    }

    private fun applyButtonState(view: View?, state: RecorderViewModel.ButtonState?) {
        // A missing view or a null state leaves the view as it was.
        if (view == null || state == null) return
        view.isEnabled = state.enabled
        view.alpha = if (state.semitransparent) SEMITRANSPARENT_ALPHA else 1f
        view.visibility = if (state.hidden) View.GONE else View.VISIBLE
        // The spinner flag is shown through the view's activated state.
        view.isActivated = state.spinner
    }

    private fun applyRealtimeButtonState(state: RecorderViewModel.RecorderButtonState?) {
        val icon = binding?.flashIcon ?: return
        when (state ?: return) {
            RecorderViewModel.RecorderButtonState.ON -> {
                icon.visibility = View.VISIBLE
                icon.alpha = 1f
                icon.setImageResource(R.drawable.ic_sound)
            }
            RecorderViewModel.RecorderButtonState.OFF -> {
                icon.visibility = View.VISIBLE
                icon.alpha = 1f
                icon.setImageResource(R.drawable.ic_sound_off)
            }
            RecorderViewModel.RecorderButtonState.DISABLED_HIDDEN -> icon.visibility = View.GONE
            // Only visibility and alpha change here, so the icon keeps whatever image it last had.
            RecorderViewModel.RecorderButtonState.DISABLED_SEMITRANSPARENT -> {
                icon.visibility = View.VISIBLE
                icon.alpha = SEMITRANSPARENT_ALPHA
            }
        }
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        private const val TAG = "RecorderFragment"
        private const val SEMITRANSPARENT_ALPHA = 0.5f

        /**
         * JvmStatic lets Java callers call this on the class without going through Companion.
         */
        @JvmStatic
        fun viewModelOf(fragment: RecorderFragment): RecorderViewModel = fragment.vm
    }
}
