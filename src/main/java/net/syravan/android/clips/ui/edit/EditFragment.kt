/*
 * Hosts the media editor screen, where one clip is played, a voice effect is chosen and the clip
 * is trimmed before it moves on to save and share. The injected player and offline conversion
 * module are set up in onCreate and released in onDestroy. The EditViewModel's LiveData and
 * one-shot events drive what the screen shows, and the helpers in app.clips.edit reach the
 * fragment through its public members. Conversion callbacks wait on viewMutex and then hand their
 * result to AudioConvertedContinuation. The savedState flags written in onPause, onClick and
 * onResume decide whether the keep-editing dialog appears when the user returns.
 */
package net.syravan.android.clips.ui.edit

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import net.syravan.android.clips.R
import app.storage.AppDirectories
import app.preferences.AppSettings
import app.ui.binding.MediaPlayerBinding as FragmentEditBinding
import net.syravan.android.clips.models.media.ClipsMediaType
import app.clips.voice.ClipsVoiceSelectionUI
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.base.IBaseViewModel
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaFragment
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareParameters
import net.syravan.android.clips.ui.solvoDor.SolvoDorBarFragment
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import r.a.a.d.e.offline.OfflineModuleApi
import r.a.a.d.e.offline.ConversionListener as OfflineModuleListener
import app.engine.audio.Voice
import common.util.extensions.loadImage
import app.clips.logging.logError
import app.media.ffmpeg.MediaEngine
import app.player.PlayerListener as MediaPlayerListener
import app.player.Player
import app.player.PlayerState as PlayerModuleStatus
import app.resource.ResourceProvider
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent
import app.video.surface.AspectRatioSurfaceView
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogController as IDialogModuleVM
import common.ui.extensions.confirmationDialogParameters as dialogKeepEditing
import app.video.surface.loader.LoadingState as ILoaderModuleVM
import net.syravan.android.util.ui.loader.LoaderModuleUI
import app.snackbar.MessageSource as ISnackbarModuleVM
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI
import app.snackbar.SnackbarRequest.DismissAction as SnackbarAction
import app.clips.edit.AudioConvertedContinuation
import app.clips.edit.ButtonClickAction
import app.clips.edit.CloseActionSupplier
import app.clips.edit.EditClickListener
import app.clips.edit.EditFragmentArgs
import app.clips.edit.EditMenuItemHandler
import app.clips.edit.MenuItemClickListener
import app.clips.edit.TitleResultListener
import app.clips.edit.onStopOfflineConversion
import app.clips.edit.onVoiceSelectionChanged as applyVoiceSelection
import app.clips.edit.startMediaPositionLoop
import app.clips.analytics.events.DialogKeepEditingEvent
import app.clips.analytics.events.MediaContentTypeProps
import app.clips.analytics.events.SavedDurationProperties
import app.clips.analytics.events.TrimButtonProps
import app.clips.analytics.events.TrimEventProps
import app.clips.analytics.events.UnknownErrorDurationProps
import app.clips.analytics.events.VoiceEffectsButtonProps
import app.trim.listeners.loadThumbnails
import kotlinx.coroutines.sync.withLock
import app.clips.edit.analytics
import app.clips.edit.index

@AndroidEntryPoint
class EditFragment : Hilt_EditFragment<IBaseViewModel, FragmentEditBinding>(), View.OnClickListener {

    companion object {
        const val NO_INDEX = 0
    }

    @Inject
    lateinit var resourcesProvider: ResourceProvider
    @Inject
    lateinit var mediaPlayer: Player
    @Inject
    lateinit var offlineModule: OfflineModuleApi
    @Inject
    lateinit var mediaEngine: MediaEngine
    @Inject
    lateinit var appSettings: AppSettings
    @Inject
    lateinit var appDirectories: AppDirectories

    var lastPosition: Long? = null
    private val dialogModule = DialogModuleUI()
    val loaderModule = LoaderModuleUI()
    private val snackbarModule = SnackbarModuleUI()
    val args: EditFragmentArgs by navArgs()

    lateinit var voicesViewModel: SolvoDorViewModel
    lateinit var trimViewModel: TrimMediaViewModel

    private var trimFragment: TrimMediaFragment? = null
    private var solvoDorBarFragment: SolvoDorBarFragment? = null
    var inputUri: Uri? = null
    /**
     * startConversion only waits until this lock is free and then releases it at once, so
     * conversion results are handled only after whoever holds the lock is done.
     */
    val viewMutex = Mutex()
    /**
     * Set to true once and never set back to false here, so loadTrimmerThumbs starts thumbnail
     * loading at most once for each fragment instance.
     */
    private var thumbsLoading = false
    /**
     * Deleted in onDestroy along with outputFile, so both temporary files last only as long as the
     * fragment.
     */
    var tempInputFile : File? = null

    /**
     * Launched in onResume and cancelled and cleared in onPause, so at most one thumbnail and
     * playhead coroutine runs while the fragment is resumed.
     */
    private var playbackJob: Job? = null
    var outputFile : File? = null

    /**
     * Player callbacks: a size change fixes the video layout, an error stops playback and shows
     * the unknown-error dialog, and the end of playback is ignored.
     */
    private val mediaPlayerListener = object: MediaPlayerListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            updateVideoResolution(width, height)
        }

        // The player is stopped before the dialog opens, so no more frames or callbacks come from
        // the failed playback while the error is shown.
        override fun onError(exception: Exception) {
            mediaPlayer.stop()
            this@EditFragment.logError("ERROR_ON_MEDIA_PLAYER", exception)
            val model = getEditViewModel()
            val dialogParameters = DialogParameters(model.resourcesProvider.getString(R.string.dialog_unknown_error_text))
            dialogParameters.backAction = DialogParameters.Action.CLOSE
            dialogParameters.dismissAction = DialogParameters.Action.CLOSE
            // Close, back and dismiss leave the editor through ButtonClickAction (tracked, then the
            // empty save-and-share event); the positive button only closes the dialog.
            dialogParameters.closeCallback = ButtonClickAction(model)
            dialogParameters.positiveText = model.resourcesProvider.getString(R.string.dialog_unknown_error_button)
            dialogParameters.positiveCallback = CloseActionSupplier
            model.showDialog(dialogParameters)
            // The dialog display is tracked with the current voice selection and media length,
            // read from the view model's analytics tracker.
            val tracking = model.analyticsTracker
            val tracker = tracking.tracker
            val selection = tracking.getVoiceSelection()
            val mediaLength = tracking.getMediaLengthMillis()
            tracker.analytics.trackEvent(
                TrackingEvent("screen_editor", "Dialog Display", properties = UnknownErrorDurationProps(tracker, selection, mediaLength))
            )
        }

        override fun onPlaybackEnded(uri: Uri?) {
        }
    }

    /**
     * Each start or conversion callback ends in startConversion. Success passes the converted uri,
     * and a failure passes ignoreData = true after it is logged and shown. A failed cancel is only
     * logged.
     */
    private val offlineListener = object : OfflineModuleListener {
        override fun onStarted(id: Long, previousUri: Uri?, currentUri: Uri?, voice: Voice, stop: Boolean) {
            startConversion(id, currentUri, voice, stop, false)
        }

        override fun onStartFailed(id: Long, previousUri: Uri?, currentUri: Uri?, voice: Voice, stop: Boolean, error: Throwable) {
            this@EditFragment.logError("ERROR_DURING_VOICE_CONVERSION_START", error)
            showSnackbarError()
            // Errors are reported first, then ignoreData = true drops the failed result: the input set
            // by onVoiceSelectionChanged keeps playing and the loading ends.
            startConversion(id, currentUri, voice, stop, true)
        }

        override fun onConversionFailed(id: Long, previousUri: Uri?, currentUri: Uri?, voice: Voice, stop: Boolean, step: String?, error: Throwable?) {
            this@EditFragment.logError("ERROR_DURING_VOICE_CONVERSION -> $step", error)
            showSnackbarError()
            startConversion(id, currentUri, voice, stop, true)
        }

        override fun onCancelFailed(previousUri: Uri?, currentUri: Uri?, error: Throwable?) {
            LoggerHolder.logger?.log("EditFragment", "ERROR_DURING_VOICE_CONVERSION_CANCEL -> $error")
        }

        private fun startConversion(id: Long, uri: Uri?, voice:Voice, stop: Boolean, ignoreData: Boolean) {
            // A failed conversion falls back to the current input
            val outputUri = if (ignoreData) null else uri
            // Runs on Dispatchers.Default, so the wait on viewMutex never blocks the main thread.
            lifecycleScope.launch(Dispatchers.Default) {
                // Waits until onVoiceSelectionChanged has stored this conversion's id in lastPosition;
                // AudioConvertedContinuation drops the results of older conversions.
                viewMutex.withLock { }
                AudioConvertedContinuation(this@EditFragment, outputUri, id, voice, stop).run()
            }
        }
    }

    /**
     * Order matters: the player must be initialized with a context before its listener and looping
     * are set. The offline module gets offlineListener here, so every conversion result comes back
     * through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaPlayer.initialize(requireContext())
        mediaPlayer.setListener(mediaPlayerListener)
        mediaPlayer.setLooping(true)
        offlineModule.initialize(requireContext(), offlineListener)
    }

    /**
     * Releases the player set up in onCreate and deletes whichever temporary input and output
     * files were made; a null file is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        tempInputFile?.delete()
        outputFile?.delete()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentEditBinding {
        return FragmentEditBinding.inflate(inflater, container, false)
    }

    /**
     * Back presses go to the view model, which decides whether to close a panel, show a dialog or
     * leave.
     */
    override fun onBackPressed() {
        getEditViewModel().handleBackPressed()
    }

    /**
     * Sets up the views according to media type. Audio shows the voice panel and hides the video
     * surface. Video attaches the surface to the player and keeps the frame invisible until
     * updateVideoResolution gets the first size.
     */
    override fun setupViews(root: View) {

        setBackPressedEnabled(true)
        // The apply button stays hidden until the voice or trim panel is opened.
        binding?.applyBtn?.visibility = View.GONE

        when (args.editParameters.mediaType) {
            ClipsMediaType.AUDIO -> {
                binding?.run {
                    audioVoiceSelectedRelative.visibility = View.VISIBLE
                    mediaView.visibility = View.GONE
                    trimBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_trim_audio))
                    trimTv.text = getString(R.string.editor_fab_audio_trimmer)
                }
            }

            ClipsMediaType.VIDEO -> {
                LoggerHolder.logger?.log("EditFragment", "setSurfaceView()")
                binding?.run {
                    // INVISIBLE instead of GONE, so the surface is still laid out and can receive
                    // frames before the real size is known.
                    mediaFrame.visibility = View.INVISIBLE
                    mediaPlayer.setSurfaceView(mediaView)
                }
                binding?.audioVoiceSelectedRelative?.visibility = View.GONE
            }
        }

        // The navigation icon and the toolbar menu are handled by the app.clips.edit helpers,
        // which are given this fragment.
        binding?.let {
            it.toolbar.setNavigationOnClickListener(EditClickListener(this))
            it.toolbar.inflateMenu(R.menu.menu_edit)
            it.toolbar.setOnMenuItemClickListener(MenuItemClickListener(EditMenuItemHandler(this)))
        }

        // Every button goes to onClick, which tells them apart by comparing the view with each
        // binding field.
        binding?.let {
            it.nextBtn.setOnClickListener(this)
            it.voiceEffectsBtn.setOnClickListener(this)
            it.trimBtn.setOnClickListener(this)
            it.applyBtn.setOnClickListener(this)
            it.mediaRelativelayout.setOnClickListener(this)
        }

        dialogModule.context = requireContext()
        loaderModule.context = requireContext()
        // Snackbars are attached to the content container, so they appear inside this screen's
        // layout.
        snackbarModule.setContextAndContainer(requireContext(), binding!!.content)

        val tracker = getEditViewModel().analyticsTracker.tracker
        tracker.dispatcher.trackScreen(ScreenEvent("screen_editor", properties = MediaContentTypeProps(tracker)))
        // Creates and adds the voice bar fragment now, so later calls to show or hide it find an
        // instance that is already added.
        getSolvoDorBarFragment()
    }

    /**
     * Builds the three view models from the navigation arguments. The voice and trim models are
     * scoped to this fragment and initialized on every call. The EditViewModel is then wired to
     * them.
     */
    override fun createViewModel(): IBaseViewModel {
        val voiceSelection = args.editParameters.voiceSelection
        val mediaType = args.editParameters.mediaType
        val voicesList = args.editParameters.voicesList
        val index = args.editParameters.index
        val trimEnabled = args.editParameters.trimEnabled
        val mediaLengthMillis = args.editParameters.mediaLengthMillis
        voicesViewModel = ViewModelProvider(this)[SolvoDorViewModel::class.java].apply {
            initialize(mediaType, voicesList, voiceSelection, "screen_editor", trimEnabled)
        }
        trimViewModel = ViewModelProvider(this)[TrimMediaViewModel::class.java].apply {
            initialize(mediaType, mediaLengthMillis, index)
        }
        return ViewModelProvider(this)[EditViewModel::class.java].also {
            val editParameters = args.editParameters
            // The parameters, child models, trimmer flag and tracker fields are set only when
            // tryClaim() returns false; otherwise the model is left as it is.
            if (!it.tryClaim())
            {
                it.parameters = editParameters
                it.voicesViewModel = voicesViewModel
                it.trimViewModel = trimViewModel
                // The trim button is shown only for media at least as long as the integer
                // resource. For example, with a threshold of 3000, a 2500 ms clip hides it and a
                // 3000 ms clip shows it.
                it.trimmerButtonVisible.value = editParameters.mediaLengthMillis >= it.resourcesProvider.getInteger(R.integer.media_trimmer_min_media_length_to_show_icon)
                it.initialize()
                val tracking = it.analyticsTracker
                val tracker = tracking.tracker
                tracker.mediaType = it.parameters.mediaType
                tracker.index = it.parameters.index
                tracking.viewModel = it
            }
        }
    }

    /**
     * Sizes the video frame to the stream's aspect ratio and reveals it. Frames at least 10%
     * taller than wide are pinned to the top center, and the rest are centered.
     */
    private fun updateVideoResolution(videoWidth: Int, videoHeight: Int) {
        LoggerHolder.logger?.log("EditFragment", "updateVideoResolution(width = $videoWidth, height = $videoHeight)")

        binding?.run {
            val width = videoWidth.toFloat()
            val height = videoHeight.toFloat()
            // For example, 1080x1920 gives a ratio of 0.5625, and since 1920 >= 1188 the frame
            // goes to the top. A 1000x1050 frame has 1050 < 1100, so it stays centered.
            mediaFrameAR.aspectRatio = width / height
            (mediaFrameAR.layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = if (height >= width * 1.1f)
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    else
                        Gravity.CENTER
            }
            (mediaView as? AspectRatioSurfaceView)?.apply {
                videoWidthPixels = videoWidth
                videoHeightPixels = videoHeight
                requestLayout()
                invalidate()
            }
            mediaFrame.visibility = View.VISIBLE
        }
    }

    /**
     * Connects view model state to the views. The casts require the view model to also be the
     * dialog, loader and snackbar source. The trimmer's positions, edit flags and scale are
     * forwarded into EditViewModel.
     */
    override fun setupObservers() {
        // Results posted under "Save&ShareFragment" by the save-and-share screen are handled by
        // TitleResultListener.
        setFragmentResultListener("Save&ShareFragment", TitleResultListener(this))
        dialogModule.observeViewModel(viewModel as IDialogModuleVM, this)
        loaderModule.observeViewModel(viewModel as ILoaderModuleVM, this)
        snackbarModule.observeViewModel(viewModel as ISnackbarModuleVM, this)

        getEditViewModel().trimmerButtonVisible.observe(this, ::updateTrimmerButtonUI)
        getEditViewModel().voiceSelectionIconLiveData.observe(this, ::updateVoiceUI)
        getEditViewModel().mediaMuted.observe(this, ::setMediaMuted)
        getEditViewModel().solvoDorVisible.observe(this, ::updateSolvoDorVisibility)
        getEditViewModel().trimmerVisible.observe(this, ::setTrimmerVisibility)
        getEditViewModel().editingFinishedEvent.observe(this, ::onEditingFinishedEvent)
        getEditViewModel().mediaPlayerResumeEvent.observe(this, ::onMediaPlayerResumeEvent)
        getEditViewModel().mediaPlayerPauseEvent.observe(this, ::onMediaPlayerPauseEvent)
        getEditViewModel().mediaPlayerSeekAbsoluteEvent.observe(this, ::onMediaPlayerSeekAbsoluteEvent)
        getEditViewModel().mediaPlayerSetIntervalEvent.observe(this, ::onMediaPlayerSetIntervalEvent)
        // The player's own status drives only the play button, apart from the view model events
        // above.
        mediaPlayer.getStatus().observe(this, ::onMediaPlayerStatusUpdated)

        trimViewModel.startPosition.observe(this, getEditViewModel()::onMediaTrimmerRangeChanged)
        trimViewModel.endPosition.observe(this, getEditViewModel()::onMediaTrimmerRangeChanged)
        trimViewModel.startBeingEdited.observe(this, getEditViewModel()::onMediaTrimmerRangeIsBeingEdited)
        trimViewModel.endBeingEdited.observe(this, getEditViewModel()::onMediaTrimmerRangeIsBeingEdited)
        trimViewModel.scale.observe(this, getEditViewModel()::onMediaTrimmerProgressChanged)
        trimViewModel.progressBeingEdited.observe(this, getEditViewModel()::onMediaTrimmerProgressIsBeingEdited)

        voicesViewModel.voiceSelectionState.observe(this, ::onVoiceSelectionChanged)
        voicesViewModel.loading.observe(this, ::updateLoadingVoiceUI)
    }

    /**
     * Toggles mute. A null value counts as unmuted, so null becomes true, true becomes false and
     * false becomes true.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sound_icon -> {
                getEditViewModel().mediaMuted.value = getEditViewModel().mediaMuted.value != true
                true
            }
            else -> false
        }
    }

    private fun updateTrimmerButtonUI(visible: Boolean) {
        binding?.trimLinear?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Loads the voice images and shows the effect badge. A selected voice gets a white ring with 5
     * px padding; otherwise it gets a black circle with 13 dp padding.
     */
    private fun updateVoiceUI(voiceUI: ClipsVoiceSelectionUI) {
        binding?.run {
            selectedVoiceImg.loadImage(voiceUI.mainImageUri)
            voiceEffectsBtn.loadImage(voiceUI.thumbnailImageUri)
            fxImg.visibility = if (voiceUI.bgEffectIconVisible) View.VISIBLE else View.GONE
            if (voiceUI.voiceSelected) {
                voiceEffectsBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.white_circle)
                voiceEffectsBtn.setPadding(5, 5, 5, 5)
            } else {
                voiceEffectsBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.black_circle)
                // 13 dp is converted to pixels for the device, for example 26 px at a density of
                // 2.0, and then truncated to an int.
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, resources.displayMetrics).toInt()
                voiceEffectsBtn.setPadding(padding, padding, padding, padding)
            }
        }
    }

    /**
     * Sets volume to 0 or 1 and swaps the toolbar icon. The safe call skips the icon if the menu
     * item is not there.
     */
    private fun setMediaMuted(muted: Boolean) {
        mediaPlayer.setVolume(if (muted) 0.0f else 1.0f)
        binding?.let {
            it.toolbar.menu.findItem(R.id.sound_icon)?.icon = if (muted)
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_sound_off)
            else
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_sound)
        }
    }

    /**
     * Showing the voice bar switches the toolbar to panel mode: apply button with the voice label,
     * close icon, sound toggle hidden. Hiding it brings back the main tools unless the trimmer is
     * still visible.
     */
    private fun updateSolvoDorVisibility(visible: Boolean) {
        if (visible) {
            binding?.let {
                it.editToolsLinear.visibility = View.VISIBLE
                it.applyBtn.visibility = View.VISIBLE
                it.applyBtn.text = getString(R.string.editor_voice_effects_button)
                it.toolbar.menu.findItem(R.id.sound_icon)?.isVisible = false
                it.toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
                it.toolbarTv.text = getString(R.string.editor_voice_effects_title)
                // The transaction only shows the fragment, since getSolvoDorBarFragment has
                // already added it to fragment_container.
                val fragment = getSolvoDorBarFragment()
                childFragmentManager.beginTransaction()
                    .show(fragment)
                    .commit()
            }
        } else if (getEditViewModel().solvoDorVisible.value.let { false } || getEditViewModel().trimmerVisible.value != true) {
            showEditTools()
        }
    }

    /**
     * Opens the trim panel with a media-specific title. Hiding it brings back the main tools only
     * if the voice bar is not showing, so closing one panel never hides the other.
     */
    private fun setTrimmerVisibility(visible: Boolean) {
        if (visible) {
            binding?.let {
                it.editToolsLinear.visibility = View.VISIBLE
                it.applyBtn.visibility = View.VISIBLE
                it.applyBtn.text = getString(R.string.editor_trimmer_button_apply)
                it.toolbar.menu.findItem(R.id.sound_icon)?.isVisible = false
                it.toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
                it.toolbarTv.text = when (args.editParameters.mediaType) {
                    ClipsMediaType.AUDIO -> getString(R.string.editor_trimmer_audio_title)
                    ClipsMediaType.VIDEO -> getString(R.string.editor_trimmer_video_title)
                }
                // The trim fragment is made on first use, added in one transaction and shown in a
                // second one; later calls reuse the stored instance.
                val fragment = trimFragment ?: synchronized(this) {
                    TrimMediaFragment().also { created ->
                        childFragmentManager.beginTransaction()
                            .add(R.id.fragment_container, created, null)
                            .commit()
                        trimFragment = created
                    }
                }
                childFragmentManager.beginTransaction()
                    .show(fragment)
                    .commit()
            }
        } else if (getEditViewModel().solvoDorVisible.value != true) {
            showEditTools()
        }
    }

    /**
     * Only goes ahead when tryHandle() returns true. Parameters lead to save and share under the
     * key "parameters", and null content pops this screen off the back stack.
     */
    private fun onEditingFinishedEvent(event: EventParam<SaveAndShareParameters?>) {
        if (event.tryHandle()) {
            val parameters = event.content
            if (parameters != null) {
                val bundle = Bundle()
                // The bundle type is picked by checking the class itself, so every instance goes
                // the same way. If it is neither Parcelable nor Serializable, an exception is
                // thrown before any navigation.
                if (Parcelable::class.java.isAssignableFrom(SaveAndShareParameters::class.java)) {
                    bundle.putParcelable("parameters", parameters as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(SaveAndShareParameters::class.java)) {
                        throw UnsupportedOperationException(
                            SaveAndShareParameters::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    bundle.putSerializable("parameters", parameters as Serializable)
                }
                navController.navigate(R.id.action_nav_edit_to_nav_save_and_share, bundle, null)
            } else {
                navController.popBackStack()
            }
        }
    }

    /**
     * Before resuming, the player seeks to the trimmer's progress fraction converted to
     * milliseconds, so playback restarts where the playhead is shown.
     */
    private fun onMediaPlayerResumeEvent(event: Event) {
        if (event.tryHandle()) {
            mediaPlayer.seekAbsolute(getEditViewModel().fractionToMillis(trimViewModel.progress))
            mediaPlayer.resume()
        }
    }

    private fun onMediaPlayerPauseEvent(event: Event) {
        if (event.tryHandle()) {
            mediaPlayer.pause()
        }
    }

    /**
     * consumeContent gives null after the first read, so each seek is applied once even if the
     * observer fires again.
     */
    private fun onMediaPlayerSeekAbsoluteEvent(event: EventParam<Long>) {
        event.consumeContent()?.let {
            mediaPlayer.seekAbsolute(it)
        }
    }

    /**
     * The range becomes the player's active interval, which limits playback to the trimmed part.
     */
    private fun onMediaPlayerSetIntervalEvent(event: EventParam<LongRange>) {
        event.consumeContent()?.let {
            mediaPlayer.setActiveInterval(it)
        }
    }

    private fun onMediaPlayerStatusUpdated(status: PlayerModuleStatus) {
        // The play overlay shows only in PAUSED; every other status hides it.
        binding?.playBtn?.visibility = if (status == PlayerModuleStatus.PAUSED) View.VISIBLE else View.GONE
    }

    /**
     * Each selection runs applyVoiceSelection in its own coroutine on the fragment's lifecycle
     * scope; the returned Job is not kept.
     */
    private fun onVoiceSelectionChanged(selection: ClipsVoiceSelection): Job =
        lifecycleScope.launch {
            applyVoiceSelection(selection)
        }

    /**
     * While a voice is loading, the apply button is disabled and dimmed to half opacity, so a
     * selection can't be confirmed before its audio is ready.
     */
    private fun updateLoadingVoiceUI(loading: Boolean) {
        binding?.applyBtn?.let { button ->
            if (loading) {
                button.isEnabled = false
                button.alpha = 0.5f
            } else {
                button.isEnabled = true
                button.alpha = 1.0f
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Restarted on every resume, since onPause cancels it. Thumbnails load first, then the
        // playhead loop runs.
        playbackJob = lifecycleScope.launch(Dispatchers.Main) {
            inputUri?.let { loadTrimmerThumbs(it) }
            // The trimmer's playhead follows playback until onPause cancels this job.
            startMediaPositionLoop(this@EditFragment)
        }

        val model = getEditViewModel()
        // The keep-editing dialog appears only after a pause that was not a trip to save and
        // share. For example, going to the background gives WasPaused=true and
        // WasInSaveAndShare=false, so it shows; coming back from save and share has both true, so
        // it does not.
        if (model.savedState.get<Boolean>("WasPaused") ?: false &&
            !(model.savedState.get<Boolean>("WasInSaveAndShare") ?: false)) {
            when (model.parameters.mediaType) {
                ClipsMediaType.AUDIO -> model.showDialog(
                    dialogKeepEditing(
                        model.resourcesProvider,
                        R.string.dialog_audio_finish_edition_text,
                        R.string.dialog_audio_finish_edition_button_keep,
                        R.string.dialog_audio_finish_edition_button_discard,
                        "FinishEditing",
                        model.dialogListener
                    )
                )

                ClipsMediaType.VIDEO -> model.showDialog(
                    dialogKeepEditing(
                        model.resourcesProvider,
                        R.string.dialog_video_finish_edition_text,
                        R.string.dialog_video_finish_edition_button_keep,
                        R.string.dialog_video_finish_edition_button_discard,
                        "FinishEditing",
                        model.dialogListener
                    )
                )
            }
            val tracking = model.analyticsTracker
            val tracker = tracking.tracker
            val selection = tracking.getVoiceSelection()
            val mediaLength = tracking.getMediaLengthMillis()
            val trimmedLength = tracking.getTrimmedLengthMillis()
            tracker.analytics.trackEvent(
                TrackingEvent("screen_editor", "Dialog Display", properties = DialogKeepEditingEvent(tracker, selection, mediaLength, trimmedLength))
            )
        } else if (model.pauseReason == EditViewModel.PauseReason.LIFECYCLE) {
            model.clearPauseReason()
        }
        // Both flags are reset, so the dialog appears at most once for each pause.
        model.savedState["WasPaused"] = false
        model.savedState["WasInSaveAndShare"] = false
    }

    /**
     * Stops playback and the position loop, and stops any offline conversion off the main thread.
     * It also records that a pause happened, for onResume.
     */
    override fun onPause() {
        super.onPause()

        mediaPlayer.stop()
        // Stops the thumbnail loading and playhead loop started in onResume; onResume launches them again.
        playbackJob?.cancel()
        playbackJob = null
        lifecycleScope.launch(Dispatchers.Default) {
            onStopOfflineConversion()
        }

        val model = getEditViewModel()
        model.savedState["WasPaused"] = true
        // The LIFECYCLE reason is set only when no reason exists, so a TRIMMER pause survives
        // going to the background.
        if (model.pauseReason == EditViewModel.PauseReason.NONE)
            model.setPauseReason(EditViewModel.PauseReason.LIFECYCLE)
    }

    /**
     * Tells the buttons apart by comparing the view with each binding field. A null binding
     * matches none of them, so the click is ignored.
     */
    override fun onClick(v: View?) {
        val trimmer = EditViewModel.PauseReason.TRIMMER

        when (v) {

            // Does nothing until an input uri exists. The button is then disabled, and nothing in
            // this class enables it again, so later taps post no second event.
            binding?.nextBtn -> {
                inputUri?.let {
                    binding?.nextBtn?.isEnabled = false
                    val model = getEditViewModel()
                    // Marks the trip to save and share, so onResume skips the keep-editing dialog
                    // on return.
                    model.savedState["WasInSaveAndShare"] = true
                    val parameters = SaveAndShareParameters()
                    parameters.mediaType = model.parameters.mediaType
                    parameters.inputMediaUri = it
                    // The confirmed trim range becomes the start and end times. quality comes from
                    // parameters.index, and outputName from the title stored under "MediaTitle".
                    parameters.startTime = model.confirmedSelectionRange.first
                    parameters.endTime = model.confirmedSelectionRange.last
                    parameters.voiceSelection = model.userVoiceSelectionLiveData.value
                    parameters.quality = model.parameters.index
                    parameters.durationMs = model.parameters.mediaLengthMillis
                    parameters.outputName = model.savedState.get<String>("MediaTitle")
                    model.editingFinishedEvent.value = EventParam(parameters)

                    val tracking = getEditViewModel().analyticsTracker
                    val tracker = tracking.tracker
                    val selection = tracking.getVoiceSelection()
                    val mediaLength = tracking.getMediaLengthMillis()
                    val trimmedLength = tracking.getTrimmedLengthMillis()
                    val eventName = when (tracker.mediaType) {
                        ClipsMediaType.AUDIO -> "CTA AudioEditor Next Clicked"
                        ClipsMediaType.VIDEO -> "CTA VideoEditor Next Clicked"
                    }
                    tracker.analytics.trackEvent(
                        TrackingEvent("screen_editor", eventName, properties = TrimEventProps(tracker, selection, mediaLength, trimmedLength))
                    )
                }
            }

            // Opening the voice bar goes through solvoDorVisible, whose observer changes the
            // views.
            binding?.voiceEffectsBtn -> {
                getEditViewModel().solvoDorVisible.value = true
                val tracking = getEditViewModel().analyticsTracker
                val tracker = tracking.tracker
                val selection = tracking.getVoiceSelection()
                val mediaLength = tracking.getMediaLengthMillis()
                tracker.analytics.trackEvent(
                    TrackingEvent("screen_editor", "VoiceEffectFAB Clicked", properties = VoiceEffectsButtonProps(tracker, selection, mediaLength))
                )
            }

            // Opens the trimmer and pauses playback with the TRIMMER reason, so onPause keeps that
            // reason.
            binding?.trimBtn -> {
                val model = getEditViewModel()
                model.trimmerVisible.value = true
                model.setPauseReason(trimmer)
                val tracking = getEditViewModel().analyticsTracker
                val tracker = tracking.tracker
                val selection = tracking.getVoiceSelection()
                val mediaLength = tracking.getMediaLengthMillis()
                tracker.analytics.trackEvent(
                    TrackingEvent("screen_editor", "TrimMediaFAB Clicked", properties = TrimButtonProps(tracker, selection, mediaLength))
                )
            }

            // Apply confirms whichever panel is open, checking the voice bar first. The voice
            // choice is copied into userVoiceSelectionLiveData before the bar closes and the
            // pending selection is discarded.
            binding?.applyBtn -> {
                val model = getEditViewModel()
                if (model.solvoDorVisible.value == true) {
                    // The non-null assertion needs a voice selection state to exist whenever the
                    // voice bar is visible.
                    val item = model.voicesViewModel.voiceSelectionState.value!!
                    model.userVoiceSelectionLiveData.value = item
                    model.solvoDorVisible.value = false
                    model.voicesViewModel.discardSelection()
                } else if (model.trimmerVisible.value == true) {
                    // The range is confirmed and the trimmer closed only if both ends are set. If
                    // either is null, the trimmer stays open, but the apply click below is still
                    // tracked.
                    val startPosition = model.trimViewModel.startPosition.value
                    if (startPosition != null) {
                        val start = startPosition.timeMs
                        val endPosition = model.trimViewModel.endPosition.value
                        if (endPosition != null) {
                            val end = endPosition.timeMs
                            LoggerHolder.logger?.log("EditVM", "confirmTrimSelection() -> start = $start, end = $end")
                            val range = LongRange(start, end)
                            // The range is saved through savedState, so it survives process
                            // recreation. For example, start 1000 and end 5000 store 1000 and
                            // 5000, because range.last equals end.
                            model.savedState["ConfirmedSelectionRangeStart"] = start
                            model.savedState["ConfirmedSelectionRangeEnd"] = range.last
                            model.trimmerVisible.value = false
                            // Only a TRIMMER pause is cleared, so a pause for another reason keeps
                            // playback stopped.
                            if (model.pauseReason == trimmer) {
                                model.clearPauseReason()
                            }
                        }
                    }
                    val trimTracking = model.trimViewModel.timelineEvents
                    val trimTracker = trimTracking.events
                    val trackingViewModel = trimTracking.trackingViewModel
                    val mediaLength = trackingViewModel.mediaDuration
                    val trimmedLength = trackingViewModel.selectionDuration()
                    trimTracker.analytics.trackEvent(
                        TrackingEvent("screen_editor", "CTA Trimmer Apply Clicked", properties = SavedDurationProperties(trimTracker, mediaLength, trimmedLength))
                    )
                }
            }

            // Tapping the media while the trimmer is open switches the TRIMMER pause on or off;
            // with the trimmer closed, the tap does nothing.
            binding?.mediaRelativelayout -> {
                val model = getEditViewModel()
                if (model.trimmerVisible.value != null && model.trimmerVisible.value == true) {
                    if (model.pauseReason == trimmer) {
                        model.clearPauseReason()
                    } else {
                        model.setPauseReason(trimmer)
                    }
                }
            }
        }
    }

    /**
     * Shows the voice-change error for the timeout from resources and tracks both the display and
     * the button click. The action returns DISMISS, so the snackbar closes on tap.
     */
    fun showSnackbarError() {
        val timeout = resourcesProvider.getInteger(R.integer.default_snackbar_timeout)
        snackbarModule.showSnackbarWithResources(
            R.string.alert_voice_cannot_be_changed_text,
            R.string.alert_voice_cannot_be_changed_button,
            timeout
        ) {
            val tracker = getEditViewModel().analyticsTracker.tracker
            tracker.analytics.trackEvent(
                TrackingEvent("screen_editor", "Button Clicked", properties = MediaContentTypeProps(tracker))
            )
            SnackbarAction.DISMISS
        }
        val tracker = getEditViewModel().analyticsTracker.tracker
        tracker.analytics.trackEvent(
            TrackingEvent("screen_editor", "Snackbar Display", properties = MediaContentTypeProps(tracker))
        )
    }

    /**
     * Returns the stored voice bar fragment, or creates one, adds it to fragment_container and
     * stores it for later calls.
     */
    fun getSolvoDorBarFragment(): SolvoDorBarFragment {
        solvoDorBarFragment?.also { return it }
        return synchronized(this) {
            SolvoDorBarFragment().also { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, null)
                    .commit()
                solvoDorBarFragment = fragment
            }
        }
    }

    /**
     * Goes back to the main editor state: panel tools and apply button hidden, screen title, sound
     * toggle, back arrow. Whichever child panels exist are hidden in one transaction.
     */
    fun showEditTools() {
        binding?.let {
            it.editToolsLinear.visibility = View.GONE
            it.applyBtn.visibility = View.GONE
            it.toolbarTv.text = getString(R.string.editor_screen_title)
            it.toolbar.menu.findItem(R.id.sound_icon)?.isVisible = true
            it.toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24dp)
            childFragmentManager.beginTransaction()
                .apply {
                    trimFragment?.let { fragment ->
                        hide(fragment)
                    }
                    solvoDorBarFragment?.let { fragment ->
                        hide(fragment)
                    }
                }
                .commit()
        }
    }

    /**
     * Runs from the onResume coroutine before the playhead loop. The IO work is done on
     * Dispatchers.IO, so the main thread is not blocked while thumbnails load.
     */
    suspend fun loadTrimmerThumbs(uri: Uri?) {
        // Thumbnails are loaded only once and only when the trimmer is available
        val shouldLoad = synchronized(thumbsLoading) {
            if (!thumbsLoading && getEditViewModel().trimmerButtonVisible.value == true) {
                thumbsLoading = true
                true
            } else {
                false
            }
        }
        if (shouldLoad) {
            val model = trimViewModel
            withContext(Dispatchers.IO) {
                model.loadThumbnails(uri)
            }
        }
    }

    /**
     * Loads the new input into the player, limited to the trimmer's current interval.
     * playbackRequired is passed through to the player, and seekTo0 puts the playhead back at the
     * start.
     */
    fun setInputUri(input: Uri, playbackRequired: Boolean, seekTo0: Boolean) {
        inputUri = input
        mediaPlayer.setSource(input, trimViewModel.getInterval(), playbackRequired)
        if (seekTo0) mediaPlayer.seekTo(0L)
    }

    private fun getEditViewModel() = viewModel as EditViewModel
    
    /** The edit view model, for the helpers in app.clips.edit. */
    fun requireEditViewModel(): EditViewModel = getEditViewModel()
}
