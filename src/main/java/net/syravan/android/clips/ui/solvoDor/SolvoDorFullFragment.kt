/*
 * Shows a grid of voices for the media passed in navigation arguments, lets the user preview and
 * pick one, and returns the pick to the previous screen as a fragment result. The view model's
 * LiveData drives the UI through the observers registered in setupObservers. A voice click goes to
 * the view model, and its selection event starts a preview through UserSelectedVoiceCoroutine. The
 * offline conversion callback then plays only the output whose task id equals pendingConversionId,
 * read under conversionMutex. The lifecycle sets up the player and offline module in onCreate,
 * starts realtime audio in onStart, stops the player, realtime audio and offline conversion in
 * onStop, and releases the player in onDestroyView.
 */
package net.syravan.android.clips.ui.solvoDor

import app.media.core.common.logging.logger.LoggerHolder

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.net.toFile
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.engine.audio.Voice
import r.a.a.d.e.headset.HeadsetMonitor
import r.a.a.d.e.offline.ConversionListener as OfflineEventSink
import r.a.a.d.e.offline.OfflineModuleApi
import app.headset.control.HeadsetController
import app.headset.control.HeadsetEventSink
import net.syravan.android.clips.R
import app.clips.analytics.events.VoiceEffectContentTypeEvent as MediaSelectionContentEvent
import app.storage.AppDirectories
import app.preferences.AppSettings
import app.voices.remote.VoiceProvider
import app.ui.binding.SettingsScreenBinding as FragmentSolvoDorFullBinding
import app.clips.voice.model.ClipsVoice
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList
import androidx.navigation.fragment.findNavController
import app.clips.logging.logError
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.EventLogger
import app.media.core.common.uri.pointsToAFile
import app.analytics.ScreenEvent
import app.player.Player
import app.player.PlayerListener
import app.resource.ResourceProvider
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogController as IDialogModuleVM
import app.snackbar.MessageSource as ISnackbarModuleVM
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI
import app.solvodor.EndScreenEventCoroutine
import app.solvodor.GridSpanSizeLookup
import app.solvodor.OfflineConversionStopCoroutine
import app.solvodor.RealtimeAudioStartCoroutine
import app.solvodor.RealtimeAudioStopCoroutine
import app.solvodor.SolvoDorAdapter
import app.solvodor.SolvoDorFullFragmentArgs
import app.solvodor.SolvoDorItem
import app.solvodor.UserSelectedVoiceCoroutine
import app.solvodor.ViewClickListener
import app.solvodor.VoiceItemView
import app.solvodor.VoicesListParcel as VoicesListUI

@AndroidEntryPoint
class SolvoDorFullFragment :
    Hilt_SolvoDorFullFragment<SolvoDorViewModel, FragmentSolvoDorFullBinding>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Navigation arguments are read lazily, on first access in createViewModel, where they seed
     * the view model.
     */
    private val args: SolvoDorFullFragmentArgs by navArgs()

    /**
     * Stays null until the first voicesListState emission and is then reused, so every other
     * updater skips its work through the null-safe call until the list has arrived.
     */
    var voicesAdapter: SolvoDorAdapter? = null

    @Inject lateinit var appDirectories: AppDirectories
    @Inject lateinit var appSettings: AppSettings
    @Inject lateinit var mediaPlayer: Player
    @Inject lateinit var offlineModule: OfflineModuleApi
    @Inject lateinit var realtimeAudioModule: HeadsetController
    @Inject lateinit var voiceProvider: VoiceProvider
    @Inject lateinit var voiceConverter: HeadsetMonitor
    @Inject lateinit var resourceProvider: ResourceProvider

    // Id of the offline conversion whose result should be played
    var pendingConversionId: Long? = null
    /**
     * onStarted reads pendingConversionId only while holding this lock, and onStop runs
     * OfflineConversionStopCoroutine inside it, so that stop waits for any current holder.
     */
    val conversionMutex = Mutex()

    var tempFile: File? = null

    private val dialogModule = DialogModuleUI()
    private val snackbarModule = SnackbarModuleUI()

    /**
     * attachToRoot is false, so the inflated layout is not added to viewGroup here and the
     * fragment framework attaches it.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?) =
        FragmentSolvoDorFullBinding.inflate(layoutInflater, viewGroup, false)

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, but initialize is called on
     * every createViewModel call with the current arguments.
     */
    override fun createViewModel(): SolvoDorViewModel {
        return ViewModelProvider(this).get(SolvoDorViewModel::class.java).apply {
            initialize(
                args.mediaType,
                args.voicesList,
                args.voiceSelection,
                "screen_voicelist",
                true
            )
        }
    }

    /**
     * Routes the toolbar navigation through a ViewClickListener wrapper, the apply button to
     * onClick and the switch to onCheckedChanged. binding!! on the snackbar line assumes the view
     * is already inflated, unlike the null-safe block above it.
     */
    override fun setupViews(root: View) {
        setBackPressedEnabled(true)
        binding?.let { binding ->
            binding.toolbar.setNavigationOnClickListener(ViewClickListener(this@SolvoDorFullFragment))
            binding.applyBtn.setOnClickListener(this@SolvoDorFullFragment)
            binding.backgroundEffectSwitch.setOnCheckedChangeListener(this@SolvoDorFullFragment)
        }
        dialogModule.setContext(requireContext())
        snackbarModule.setContextAndContainer(requireContext(), binding!!.content)
        trackScreenOpened()
    }

    /**
     * The casts throw ClassCastException if the view model does not implement the dialog and
     * snackbar interfaces. Each LiveData then maps to exactly one handler below.
     */
    override fun setupObservers() {
        dialogModule.observeViewModel(viewModel as IDialogModuleVM, this)
        snackbarModule.observeViewModel(viewModel as ISnackbarModuleVM, this)

        viewModel.voicesListState.observe(this, ::updateVoicesUI)
        viewModel.voiceSelectionState.observe(this, ::updateVoiceSelectionUI)
        viewModel.loading.observe(this, ::updateLoadingVoiceUI)
        viewModel.backEvents.observe(this, ::onEndScreenEvent)
        viewModel.selectionChanged.observe(this, ::onUserSelectedVoiceEvent)
        viewModel.pendingEvents.observe(this, ::updateHeadsetsConnected)
    }

    /**
     * The first emission builds the adapter, and later emissions only swap its items. isExpanded
     * is true only when pendingEvents holds exactly true, so null counts as false. Each call
     * creates a new three-column GridLayoutManager and reattaches the adapter.
     */
    private fun updateVoicesUI(voicesList: VoicesListUI) {
        when (val adapterValue = voicesAdapter) {
            null -> {
                val adapter = SolvoDorAdapter(
                    toVoiceItems(voicesList.voices),
                    voiceClickHandler,
                    viewModel.isSelectionEnabled,
                    false
                )
                voicesAdapter = adapter
            }
            else -> {
                adapterValue.items = toVoiceItems(voicesList.voices)
                adapterValue.notifyDataSetChanged()
            }
        }
        voicesAdapter!!.isExpanded = viewModel.pendingEvents.value == true
        voicesAdapter!!.notifyDataSetChanged()

        GridLayoutManager(requireContext(), 3).let { gridLayoutManager ->
            binding?.voicesRecycler?.let {
                it.setHasFixedSize(true)
                it.layoutManager = gridLayoutManager
                it.adapter = voicesAdapter
            }
            gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(this@SolvoDorFullFragment)
            // The non-null assertion requires a voice selection to be set before the voice list is
            // delivered, or this throws.
            highlightSelectedVoice(viewModel.voiceSelectionState.value!!)
        }
    }

    /**
     * The background-effect row is shown only for voices that support the effect, and its switch
     * is enabled only when the voice is active. Setting isChecked here also calls
     * onCheckedChanged, but that listener ignores it because the switch is not pressed.
     */
    private fun updateVoiceSelectionUI(selection: ClipsVoiceSelection) {
        LoggerHolder.logger?.logWarning(TAG, "updateVoiceSelectionUI(selection = $selection)")
        highlightSelectedVoice(selection)

        binding?.apply {
            if (selection.clipsVoice.backgroundEffect) {
                backgroundEffectLinear.visibility = View.VISIBLE
                backgroundEffectSwitch.isChecked = selection.bgEffect
                backgroundEffectSwitch.isEnabled = selection.clipsVoice.active && selection.clipsVoice.backgroundEffect
                backgroundEffectTv.setText(R.string.recorder_voice_effects_bgeffect)
            } else {
                backgroundEffectLinear.visibility = View.GONE
            }
        }
    }

    /**
     * The loading flag is passed to the adapter as isChecked, and the whole grid is rebound.
     */
    private fun updateLoadingVoiceUI(loading: Boolean) {
        voicesAdapter?.let {
            it.isChecked = loading
            it.notifyDataSetChanged()
        }
    }

    /**
     * EndScreenEventCoroutine runs on Default and is not awaited, so the result is set and the
     * back stack is popped without waiting for it. The cast to Parcelable throws if the event
     * content is not Parcelable.
     */
    private fun onEndScreenEvent(returnEvent: Event) {
        LoggerHolder.logger?.logWarning(TAG, "onEndScreenEvent()")
        // Each event closes the screen once. A plain Event pops without
        // setting a fragment result. An EventParam delivers its content under RESULT_KEY.
        if (returnEvent.tryHandle()) {
            lifecycleScope.launch(Dispatchers.Default) { EndScreenEventCoroutine(this@SolvoDorFullFragment)() }
            (returnEvent as? EventParam<*>)?.content?.let { sel ->
                setFragmentResult(
                    RESULT_KEY,
                    Bundle().apply { putParcelable(VOICE_SELECTION, sel as Parcelable) })
            }
            findNavController().popBackStack()
        }
    }

    /**
     * consumeContent yields the selection only once, so a value redelivered to a new observer does
     * not start a second preview. isRecording is read before launching, so the coroutine gets the
     * realtime state as it was when the event arrived.
     */
    private fun onUserSelectedVoiceEvent(event: EventParam<ClipsVoiceSelection>) {
        event.consumeContent()?.let { selection ->
            val isRecording = realtimeAudioModule.isRunning()
            lifecycleScope.launch {
                // convertAndPlayMedia takes conversionMutex itself (a second lock here would never
                // be granted), so the temp file is not deleted in onStop while a preview starts.
                UserSelectedVoiceCoroutine(this@SolvoDorFullFragment, isRecording, selection)()
            }
        }
    }

    /**
     * pendingEvents drives the adapter's expanded state here, matching the value updateVoicesUI
     * reads when it builds or refreshes the adapter.
     */
    private fun updateHeadsetsConnected(selectionEnabled: Boolean) {
        voicesAdapter?.let {
            it.isExpanded = selectionEnabled
            it.notifyDataSetChanged()
        }
    }

    /**
     * The view model handles the back action first, and the icon click is tracked after it.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
        viewModel.trackIconClicked()
    }

    /**
     * Always marks the selected voice, but scrolls only for voices whose id is not "clean".
     * Example: if the selected voice is the fifth item, indexOfFirst returns 4 and the grid
     * scrolls to position 4. If no item is equal to it, the result is -1 and there is no scroll.
     */
    private fun highlightSelectedVoice(selection: ClipsVoiceSelection) {
        voicesAdapter?.let { adapter ->
            adapter.selectedItem = selection.clipsVoice
            adapter.notifyDataSetChanged()
            if (selection.clipsVoice.voiceId != "clean") {
                val itemIndex = adapter.items.indexOfFirst { it.item == selection.clipsVoice }
                if (itemIndex != -1) {
                    binding?.voicesRecycler?.scrollToPosition(itemIndex)
                }
            }
        }
    }

    /**
     * Builds a new list on each call, wrapping allVoices in their order. An empty voices list
     * gives an empty grid.
     */
    private fun toVoiceItems(list: ClipsVoicesList): ArrayList<SolvoDorItem> {
        val voicesList = ArrayList<SolvoDorItem>()
        for (v in list.allVoices) {
            voicesList.add(SolvoDorItem(v))
        }
        return voicesList
    }

    /**
     * The screen event's properties are built from the same events object that supplies its
     * tracker and screenID.
     */
    private fun trackScreenOpened() {
        with (viewModel.trackingHelper.events) {
            tracker.trackScreen(ScreenEvent(screenID, properties = MediaSelectionContentEvent(this)))
        }
    }

    /**
     * The offline module and player are set up before any view exists, so conversion callbacks and
     * playback callbacks are wired before a voice can be picked. Looping is off, so
     * onPlaybackEnded fires once per preview.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with (offlineModule) {
            initialize(requireContext(), offlineConversionCallback)
        }
        with (mediaPlayer) {
            initialize(requireContext())
            setListener(mediaPlayerCallback)
            setLooping(false)
        }
    }

    /**
     * After a preview ends, the played file is deleted on IO, but only when its Uri points to a
     * file. Other Uris are left untouched.
     */
    private val mediaPlayerCallback = object : PlayerListener {
        override fun onPlaybackEnded(file: Uri?) {
            if (file != null && file.pointsToAFile()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    file.toFile().delete()
                }
            }
        }

        override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
            // nothing to do
        }

        // Playback errors stop the player, log the error and close the screen through the view
        // model.
        override fun onError(e: Exception) {
            mediaPlayer.stop()
            logError(MEDIA_PLAYER_ERROR, e)
            viewModel.closeOnError()
        }
    }

    /**
     * The player is released with the view, although it was set up in onCreate.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        with (mediaPlayer) {
            release()
        }
    }

    private val offlineConversionCallback = object : OfflineEventSink {
        override fun onStarted(taskId: Long, inputUri: Uri?, outputUri: Uri?, inputVoice: Voice, bgEffect: Boolean) {
            // The non-null assertion throws if the engine reports a start without an output Uri.
            val outputFile = outputUri!!.toFile()
            lifecycleScope.launch {
                // Output of any task other than pendingConversionId is deleted instead of played,
                // so a late result from an earlier selection never plays over the current one.
                // While no id is pending, every result is discarded.
                // The engine may finish before startConversion returns; convertAndPlayMedia holds
                // conversionMutex until pendingConversionId is set, so the id is read under it.
                if (conversionMutex.withLock { pendingConversionId } != taskId) {
                    withContext(Dispatchers.IO) { outputFile.delete() }
                } else {
                    val play = withContext(Dispatchers.IO) { outputFile.exists() }
                    if (play) {
                        withContext(Dispatchers.Main) {
                            viewModel.setLoading(false)
                            mediaPlayer.prepare(outputUri, null, true)
                        }
                    }
                }
            }
        }

        // Each of the three failure paths does the same thing: log under its own tag, close the
        // screen, then clean up the output.
        override fun onStartFailed(
            taskId: Long, inputUri: Uri?, outputUri: Uri?, inputVoice: Voice, bgEffect: Boolean, cause: Throwable
        ) {
            logError(CONVERSION_ERROR_ON_START, cause)
            viewModel.closeOnError()
            cleanupTempFile(outputUri)
        }

        override fun onConversionFailed(
            taskId: Long, inputUri: Uri?, outputUri: Uri?, inputVoice: Voice, bgEffect: Boolean,
            message: String?, cause: Throwable?
        ) {
            logError("$CONVERSION_ERROR -> $message", cause)
            viewModel.closeOnError()
            cleanupTempFile(outputUri)
        }

        // A cancel failure carries no task id, so it cannot be matched against
        // pendingConversionId.
        override fun onCancelFailed(inputUri: Uri?, outputUri: Uri?, error: Throwable?) {
            logError(CONVERSION_ERROR_ON_CANCEL, error)
            viewModel.closeOnError()
            cleanupTempFile(outputUri)
        }

        // Clears loading for every failure path. It deletes the output only when it is a file URI.
        // The failures arrive on engine threads, so loading is cleared on Main.
        fun cleanupTempFile(outputUri: Uri?) {
            lifecycleScope.launch(Dispatchers.Main) { viewModel.setLoading(false) }
            if (outputUri != null && outputUri.pointsToAFile()) {
                outputUri.toFile().delete()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Realtime start runs on Main so headset callbacks set LiveData there; the engine calls
        // switch to the engine thread. Start and stop pair with onStart and onStop.
        lifecycleScope.launch {
            RealtimeAudioStartCoroutine(this@SolvoDorFullFragment)()
        }
    }

    /**
     * The player stops synchronously. The realtime stop and the offline stop run in separate
     * Default coroutines, so their relative order is not fixed.
     */
    override fun onStop() {
        super.onStop()
        with(mediaPlayer) {
            stop()
        }
        lifecycleScope.launch(Dispatchers.Default) {
            RealtimeAudioStopCoroutine(this@SolvoDorFullFragment)()
        }
        lifecycleScope.launch(Dispatchers.Default) {
            conversionMutex.withLock { OfflineConversionStopCoroutine(this@SolvoDorFullFragment)() }
        }
    }

    /**
     * The first two parameters are ignored, and the voice is taken from the clicked view, which
     * must be a VoiceItemView or the cast throws. Clicking the voice that is already selected
     * neither reselects nor tracks.
     */
    private val voiceClickHandler = {
            _: ClipsVoice,
            _: Boolean,
            view: View ->
            val item = (view as VoiceItemView).item
            val selection = viewModel.voiceSelectionState.value
            if (selection?.clipsVoice != item) {
                viewModel.selectVoice(item)
                viewModel.trackVoiceClicked(item)
            }
    }

    /**
     * Every onStatus and sendError call is treated as fatal: it logs and closes the screen.
     * sendStatus only logs the loaded voice.
     */
    val realtimeEventListener = object : HeadsetEventSink {
        override fun onStatus(s: String?) {
            logError("ENGINE_ERROR -> $s")
            viewModel.closeOnError()
        }

        override fun sendError(err: String?) {
            logError("ERROR_DURING_ONLINE_VOICE_LOAD -> error = $err")
            viewModel.closeOnError()
        }

        override fun sendStatus(voice: Voice?) {
            val m = "onVoiceLoaded(voice = $voice)"
            LoggerHolder.logger?.logWarning(TAG, m)
        }
    }

    /**
     * Only the apply button is handled. With a current selection it posts an EventParam, so
     * onEndScreenEvent returns it under RESULT_KEY. With no selection it posts a plain Event, and
     * the screen pops without a result.
     */
    override fun onClick(v: View) {
        if (v == binding?.applyBtn) {
            with (viewModel) {
                voiceSelectionState.value?.let { backEvents.value = EventParam(it) } ?: run { backEvents.value = Event() }
            }
            viewModel.trackApplyClicked()
        }
    }

    /**
     * isPressed lets only user touches through, so programmatic changes from
     * updateVoiceSelectionUI are ignored. The non-null assertion throws if the listener is called
     * without a button.
     */
    override fun onCheckedChanged(switchCompat: CompoundButton?, isChecked: Boolean) {
        if (!switchCompat!!.isPressed) return
        if (switchCompat == binding?.backgroundEffectSwitch) {
            viewModel.setSelectionEnabled(isChecked)
            if (isChecked) {
                viewModel.trackBgEffectOn()
            } else {
                viewModel.trackBgEffectOff()
            }
        }
    }

    /**
     * RESULT_KEY and VOICE_SELECTION form the key pair a caller uses to read the returned
     * selection from the fragment result.
     */
    companion object {
        private const val TAG = "SolvoDorFull"

        const val MEDIA_PLAYER_ERROR = "ERROR_ON_MEDIA_PLAYER"

        const val CONVERSION_ERROR_ON_CANCEL = "ERROR_DURING_VOICE_CONVERSION_CANCEL"

        const val CONVERSION_ERROR_ON_START = "ERROR_DURING_VOICE_CONVERSION_START"

        const val CONVERSION_ERROR = "ERROR_DURING_VOICE_CONVERSION"

        const val RESULT_KEY = "SolvoDorFull"

        const val VOICE_SELECTION = "VoiceSelection"

        const val DEFAULT_INDEX = 0
    }
}
