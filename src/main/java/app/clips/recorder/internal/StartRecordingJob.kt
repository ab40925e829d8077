/*
 * Guards the start of a recording. It proceeds only from the IDLE screen state with the voice
 * selector enabled, requires real-time audio when the selected voice is online-only, and then
 * checks free disk space against a per-media-type minimum on the IO dispatcher. Each failed check
 * returns early, and the headset and space checks also show a dialog and track a "Dialog Display"
 * event. When every check passes, the screen state moves to STARTING_RECORDING and the
 * start-recording event is dispatched. An atomic pending flag keeps overlapping calls from running
 * the space check at the same time.
 */
package app.clips.recorder.internal

import app.analytics.TrackingEvent
import app.clips.analytics.events.OutOfSpaceProps
import app.clips.analytics.events.VoiceWithoutHeadsetsStatusEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import app.engine.audio.ConnectionMode
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class StartRecordingJob(private val viewModel: RecorderViewModel) {
    /**
     * The flag is true only while a disk check is running. A second call that passes the state
     * checks during that time returns at the compareAndSet.
     */
    private val startPending = AtomicBoolean(false)

    suspend operator fun invoke() {
        // Button is ignored on invalid states

        // Ignore button if we're already starting or recording
        if (viewModel.screenStateLive.value != RecorderViewModel.ScreenState.IDLE) {
            // Repeated taps while a start is pending are dropped by the pending flag below.
            return
        }

        // Ignore when the voice selector state is missing or disabled
        if (viewModel.solvoDorState.value?.enabled != true) {
            return
        }

        // Check if selected voice does need a working real-time or not before starting
        val voiceSelection = viewModel.voiceSelection.value ?: viewModel.voiceProvider.getCleanSelection()
        val hasHeadset: Boolean = when (voiceSelection.clipsVoice.voiceMode) {
            // Comparing with true treats a null availability as unavailable, so the dialog is
            // shown.
            ConnectionMode.ONLY_ONLINE -> viewModel.isRealtimeAudioAvailable() == true
            ConnectionMode.OFFLINE_AND_ONLINE -> true
        }
        if (!hasHeadset) {
            viewModel.showMessage(
                R.string.dialog_voice_selected_unplugged_headsets_text, messageText = null,
                R.string.dialog_voice_selected_unplugged_headsets_button_ok,
                ButtonClickTracker(viewModel)
            )

            // Track dialog
            viewModel.recorderEventsTracker.events.dispatcher.track(
                TrackingEvent("screen_recorder", "Dialog Display", null, VoiceWithoutHeadsetsStatusEvent)
            )

            return
        }

        // Only the caller that flips the flag from false to true goes on to the space check.
        if (!startPending.compareAndSet(false, true)) {
            return
        }
        val isAllowed = try { withContext(Dispatchers.IO) {
            val targetFile = viewModel.storageManager.getRecordingCacheDir()

            // Free space is read from the parent directory when the path is a file or doesn't exist yet.
            var availableSpaceSourceFile = if (targetFile.isFile || !targetFile.exists()) {
                // File.getFreeSpace returns 0 for a path that names no partition, so reading a
                // missing directory directly would fail every check. The `!!` assumes the cache
                // dir has a parent.
                targetFile.parentFile!!
            } else {
                targetFile
            }
            val availableSpace = availableSpaceSourceFile.freeSpace
            // The minimum is an integer resource compared with the byte count from freeSpace. A
            // minimum of 50000000 against 40000000 free bytes shows the dialog.
            val requiredSpace = when (viewModel.observeMediaType().value!!) {
                ClipsMediaType.AUDIO -> {
                    viewModel.resourcesProvider.getInteger(R.integer.min_free_space_for_audio)
                }
                ClipsMediaType.VIDEO -> {
                    viewModel.resourcesProvider.getInteger(R.integer.min_free_space_for_video)
                }
            }
            // The comparison is strict, so exactly the minimum amount of free space is allowed.
            if (availableSpace < requiredSpace) {
                // Show error message
                val msgId: Pair<Int, Int> = when (viewModel.observeMediaType().value!!) {
                    ClipsMediaType.AUDIO -> {
                        Pair(
                            R.string.dialog_audio_out_of_space_text,
                            R.string.dialog_audio_out_of_space_button_ok
                        )
                    }
                    ClipsMediaType.VIDEO -> {
                        Pair(
                            R.string.dialog_video_out_of_space_text,
                            R.string.dialog_video_out_of_space_button_ok
                        )
                    }
                }
                // The out-of-space dialog uses DismissProvider as its button action, while the
                // headset dialog uses ButtonClickTracker.
                viewModel.showMessage(
                    msgId.first, messageText = null, msgId.second,
                    DismissProvider
                )

                // Track dialog
                val eventsTracker = viewModel.recorderEventsTracker
                val screenEvents = eventsTracker.events
                // The event properties come from the tracker's own state, not from the
                // voiceSelection read above.
                val dialogMediaType = eventsTracker.getTrackedMediaType()
                val dialogVoiceSelection = eventsTracker.getTrackedVoiceSelection()
                val dialogClipCount = eventsTracker.getTrackedIntValue()
                screenEvents.dispatcher.track(
                    TrackingEvent(
                        "screen_recorder", "Dialog Display", null,
                        OutOfSpaceProps(dialogMediaType, dialogVoiceSelection, dialogClipCount)
                    )
                )

                // Returning false leaves the screen state unchanged, and the finally still clears
                // the pending flag.
                return@withContext false
            }
            return@withContext true
        } } finally {
            // The flag is cleared even when the check throws, so one failure cannot block every
            // later start.
            startPending.set(false)
        }
        if (!isAllowed) {
            return
        }

        // Allow to start recording
        viewModel.setScreenState(RecorderViewModel.ScreenState.STARTING_RECORDING)

        // Notify recording has started
        viewModel.dispatchStartRecordingEvent()
    }
}
