/*
 * View model for the save-and-share screen: it trims a picked media URI into a private file,
 * records the result through the media repository and posts a share draft for navigation.
 * saveMedia drives the flow. It cancels and joins any earlier save, builds a ClipsMedia from the
 * voice selection, type and trimInterval, and inserts it to get an id. It then checks free space,
 * trims with MediaEngine, writes the current thumbnail for videos, and finally keeps or deletes
 * the record. mediaUri, type and trimInterval are lateinit and must be set before trimming,
 * thumbnail or save calls. Dialogs and loading state are delegated to DialogViewModel and
 * LoaderViewModel.
 */
package net.syravan.android.clips.ui.saveAndShare

import android.graphics.Bitmap
import android.net.Uri

import androidx.core.net.toFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.clips.logging.logError as reportError
import util.kotlin.extensions.saveToFile

import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.media.ClipsMediaType.VIDEO
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.base.BaseViewModel

import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import app.clips.analytics.events.TrimState as AnalyticsEvents
import app.clips.analytics.events.OutOfSpaceErrorEvent as OutOfSpaceErrorProps
import app.clips.analytics.events.UnknownErrorTrimProps
import app.clips.media.ClipsMediaRepository as MediaProvider
import app.preferences.AppSettings as ParametersManager
import app.storage.AppDirectories as StorageManager
import app.voices.remote.VoiceProvider
import app.clips.saveshare.ui.EventsHolder as SaveShareAnalytics
import app.clips.saveshare.ui.GenerateAudioThumbnailTask
import app.clips.saveshare.ui.SetupMediaPreviewTask
import app.clips.saveshare.ui.SaveShareDismissAction
import app.clips.saveshare.ui.SaveShareSubmitAction
import app.clips.saveshare.ui.ShareDraft
import app.media.ffmpeg.MediaEngine
import app.resource.ResourceProvider
import app.analytics.TrackingEvent
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogViewModel
import app.video.surface.loader.LoaderViewModel
import app.video.surface.loader.LoadingState

class SaveAndShareViewModel @JvmOverloads constructor(
    val resourcesProvider: ResourceProvider,
    val voiceProvider: VoiceProvider,
    private val mediaProvider: MediaProvider,
    private val parametersManager: ParametersManager,
    private val storageManager: StorageManager,
    val mediaConverter: MediaEngine,
    events: AnalyticsEvents,
    private val loader: LoaderViewModel = LoaderViewModel()
) : DialogController by DialogViewModel(resourcesProvider),
    LoadingState by loader,
    BaseViewModel() {

    /**
     * Source of the trim in saveMedia; reading it before it is assigned throws.
     */
    lateinit var mediaUri: Uri

    /**
     * When null, saveMedia falls back to voiceProvider.getCleanSelection().
     */
    var voiceSelection: ClipsVoiceSelection? = null
    lateinit var type: ClipsMediaType
    var trimCount = 0
    /**
     * First and last are passed to cropVideo as the cut bounds, and their difference becomes the
     * stored duration; for example, 1000..4500 gives a duration of 3500.
     */
    lateinit var trimInterval: LongRange
    var savedDuration: Long = 0

    val analyticsTracker = SaveShareAnalytics(events)

    /**
     * Its value at save time is written as a JPEG next to the media, but only for video, since
     * only video media get a thumbnailUrl.
     */
    val thumbnailLiveData = MutableLiveData<Bitmap>()
    /**
     * Set to false as soon as saveMedia is called and back to true in the save's finally block.
     */
    val saveEnabledLiveData = MutableLiveData(true)
    private var saveJob: Job? = null
    /**
     * Each share draft is wrapped in EventParam before it is posted.
     */
    val navigationLiveData = MutableLiveData<EventParam<ShareDraft>>()
    /**
     * Returns true only when cropVideo reports Status.OK; videoMode tells the engine whether the
     * media is video.
     */
    suspend fun trimMedia(input: Uri, output: Uri): Boolean {
        // Copies the lateinit property once, so a missing interval fails here before the engine is
        // called.
        val trimInterval = this.trimInterval
        val videoMode = type == VIDEO
        val status = mediaConverter.cropVideo(input, output, trimInterval.first, trimInterval.last, videoMode, null)

        if (status != MediaEngine.Status.OK) {
            return false
        }

        return true
    }

    /**
     * Uses the voice name with surrounding whitespace trimmed. If that title is taken, it tries
     * numbered suffixes from 2 upward until the repository reports a free one: with "Robot" and
     * "Robot 2" taken, it returns "Robot 3". Each candidate costs one repository query.
     */
    private suspend fun generateDefaultTitleForMedia(voiceSelection: ClipsVoiceSelection): String {
        val baseTitle = "${voiceSelection.clipsVoice.voiceName} ".trim()

        if (!mediaProvider.hasMediaWithTitle(baseTitle)) {
            return baseTitle
        } else {
            var num = 2
            var title: String

            do {
                title = "$baseTitle ${num++}"
            } while (mediaProvider.hasMediaWithTitle(title))

            return title
        }
    }

    /**
     * Video thumbnails are a frame grabbed at timestampMillis; any other type uses the audio
     * thumbnail task. Both run on the IO dispatcher.
     */
    suspend fun generateMediaThumbnail(input: Uri, timestampMillis: Long): Bitmap? {
        val message = "generateMediaThumbnail(input = $input, timestampMillis = $timestampMillis)"
        LoggerHolder.logger?.info("Save&ShareBaseVM", message)

        val mediaType = type

        return when (mediaType) {
            VIDEO -> withContext(Dispatchers.IO) {
                mediaConverter.getFrame(
                    input,
                    timestampMillis, null, null
                )
            }

            else -> withContext(Dispatchers.IO) {
                GenerateAudioThumbnailTask(this@SaveAndShareViewModel).execute()
            }
        }
    }

    /**
     * titleParam may be blank, in which case a default title is generated. isMediaSaved is passed
     * unchanged into the share draft.
     */
    fun saveMedia(titleParam: String, isMediaSaved: Boolean) {
        // Disabled before the coroutine starts, so a second tap is blocked at once.
        saveEnabledLiveData.postValue(false)

        saveJob = viewModelScope.launch {
            // a save still running is cancelled before starting a new one
            saveJob?.apply {
                cancel()
                // Waiting for the cancelled save to finish lets its finally block hide the loader
                // and post to saveEnabledLiveData before this save goes on.
                join()
            }

            // Repository, file and engine work all run off the main thread.
            withContext(Dispatchers.IO) {
                val voiceSelection = this@SaveAndShareViewModel.voiceSelection ?: voiceProvider.getCleanSelection()

                val clipsMedia = ClipsMedia().apply {
                    title = titleParam.ifBlank {
                        generateDefaultTitleForMedia(voiceSelection)
                    }

                    type = this@SaveAndShareViewModel.type

                    creationDate = Calendar.getInstance()

                    // Truncated to Int, so a very long interval would overflow.
                    duration = (trimInterval.last - trimInterval.first).toInt()

                    favourite = false

                    voiceEffect = voiceSelection.clipsVoice.voiceId

                    hasBackgroundEffect = voiceSelection.bgEffect

                    exportable = true
                }

                // set only once every step of the save has finished
                var success = false

                try {
                    // A non-positive id is treated as a failed insert: the error dialog is shown
                    // and the throw lands in the catch below, leaving success false.
                    val mediaId = mediaProvider.insertMedia(clipsMedia).takeIf { i ->
                        i > 0
                    }?.toInt() ?: run {
                        showUnknownErrorDialog()
                        throw Exception("ERROR_INSERTING_MEDIA")
                    }

                    clipsMedia.mediaId = mediaId
                    // The private path depends on both type and id, so it can only be built after
                    // the insert.
                    clipsMedia.privateUrl = ClipsMedia.createMediaUri(storageManager, clipsMedia.type, mediaId)
                    clipsMedia.also {
                        if (it.type == VIDEO) {
                            it.thumbnailUrl = ClipsMedia.createThumbnailUri(
                                storageManager,
                                mediaId
                            )
                        }
                    }


                    // Checked before the loader is shown. The early return leaves success false,
                    // so the finally block still deletes the inserted record and re-enables
                    // saving.
                    if (!hasEnoughSpace(clipsMedia.privateUrl!!.toFile())) {
                        showOutOfSpaceDialog(type)

                        return@withContext
                    }

                    showLoading()

                    // Writes the trimmed media straight into the private file built above.
                    val isConverted = trimMedia(
                        mediaUri,
                        clipsMedia.privateUrl!!
                    )

                    if (!isConverted) {
                        showUnknownErrorDialog()
                        throw Exception("ERROR_CONVERTING_MEDIA")
                    }

                    val genericMediaThumbnail = thumbnailLiveData.value

                    val safeMediaThumbnail = clipsMedia.thumbnailUrl

                    // Written at JPEG quality 100 only when a preview bitmap exists and the media
                    // is video.
                    if (genericMediaThumbnail != null && safeMediaThumbnail != null) {
                        genericMediaThumbnail.saveToFile(safeMediaThumbnail.toFile(), Bitmap.CompressFormat.JPEG, 100)
                    }

                    // Stores the record again, now with its id, private URL and thumbnail URL
                    // filled in.
                    mediaProvider.saveMedia(clipsMedia)

                    success = true
                } catch (exception: Exception) {
                    // A CancellationException is also an Exception, so a save cancelled at a
                    // suspension point inside the try ends up here and its record is deleted.
                    exception.printStackTrace()
                    reportError("SAVE_MEDIA_EXCEPTION", exception)
                } finally {
                    hideLoading()

                    // On any failure the record is deleted. On success the matching counter
                    // grows and the share draft is posted.
                    if (!success) {
                        mediaProvider.deleteMedia(clipsMedia)
                    } else {
                        // update number of videos / audios media datas
                        when (type) {
                            VIDEO -> parametersManager.incrementRecordedVideosCounter()

                            else -> parametersManager.incrementRecordedAudiosCounter()
                        }

                        postResult(clipsMedia, isMediaSaved)
                    }

                    // Runs on every path, including the out-of-space return.
                    saveEnabledLiveData.postValue(true)
                }
            }

            saveJob = null
        }
    }
    /**
     * Picks the video or audio message and button strings, shows them with a plain dismiss action,
     * and tracks a "Dialog Display" event for "screen_share".
     */
    private fun showOutOfSpaceDialog(mediaType: ClipsMediaType) {
        val messageTextResourceId: Int
        val buttonTextId: Int

        when (mediaType) {
            VIDEO -> {
                messageTextResourceId = R.string.dialog_video_out_of_space_text
                buttonTextId = R.string.dialog_video_out_of_space_button_ok
            }

            else -> {
                messageTextResourceId = R.string.dialog_audio_out_of_space_text
                buttonTextId = R.string.dialog_audio_out_of_space_button_ok
            }
        }

        val defaultDismissAction = SaveShareDismissAction

        showMessage(messageTextResourceId,
            title = null, positiveAction = defaultDismissAction,
            positive = buttonTextId)

        val events = analyticsTracker.events
        events.tracker.track(
            TrackingEvent("screen_share", "Dialog Display", properties = OutOfSpaceErrorProps(events))
        )
    }
    /**
     * The target file usually does not exist yet, so its parent directory is measured instead.
     * File.freeSpace is in bytes and is compared directly with the integer resource; for example,
     * a minimum of 50000000 against 40000000 free returns false.
     */
    private fun hasEnoughSpace(path: File): Boolean {
        val dir = if (path.isFile || !path.exists()) {
            // Throws if the path has no parent.
            path.parentFile!!
        } else {
            path
        }

        val freeSize = dir.freeSpace

        val minSpace = if (type == VIDEO) {
            resourcesProvider.getInteger(R.integer.min_free_space_for_video)
        } else {
            resourcesProvider.getInteger(R.integer.min_free_space_for_audio)
        }

        return freeSize >= minSpace
    }

    /**
     * The positive action is a SaveShareSubmitAction bound to this view model; the display is also
     * tracked with UnknownErrorTrimProps.
     */
    fun showUnknownErrorDialog() {
        showMessage(
            R.string.dialog_save_unknown_error_text,
            title = null, positiveAction = SaveShareSubmitAction(this),
            positive = R.string.dialog_save_unknown_error_button_ok
        )

        val events = analyticsTracker.events
        events.tracker.track(
            TrackingEvent("screen_share", "Dialog Display", properties = UnknownErrorTrimProps(events))
        )
    }
    private fun postResult(
        media: ClipsMedia,
        isSaved: Boolean
    ) {
        // The draft is always marked primary and carries the saved media together with the
        // caller's isSaved flag.
        val share = ShareDraft().apply {
            isPrimary = true

            this.media = media

            this.isSaved = isSaved
        }

        navigationLiveData.postValue(EventParam(share))
    }

    /**
     * Delegates the preview setup for uri at timestampMillis to SetupMediaPreviewTask, which
     * receives this view model.
     */
    suspend fun setupMediaPreviewTask(uri: Uri, timestampMillis: Long) =
        SetupMediaPreviewTask(this, uri, timestampMillis).execute()

    fun showLoading() = loader.show()

    fun hideLoading() = loader.hide()

}
