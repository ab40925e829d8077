/*
 * Drives the detail screen for one media item. The item lives in SavedStateHandle, with mediaParam
 * as the fallback, and the pause reason and mute status are also kept there so they survive
 * recreation. Commands to the UI leave through LiveData fields, mostly wrapped in EventParam,
 * while dialogs, snackbars and the loading flag are handed to helper view models. When a video has
 * no public file, shareMedia first exports it, muting playback and showing the loader for the
 * duration. convertVideo draws a watermark overlay, writes it to a temporary PNG, passes it to
 * MediaEngine.exportClip and then deletes it.
 */
package net.syravan.android.clips.ui.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import app.clips.analytics.events.BackButtonEvent
import app.clips.analytics.events.BookmarkState
import app.clips.media.ClipsMediaRepository
import app.preferences.AppSettings
import app.storage.AppDirectories
import app.voices.remote.VoiceProvider
import app.clips.voice.model.ClipsVoice
import app.clips.detail.DetailEventsHolder
import app.clips.detail.MediaParcelable
import app.clips.detail.WatermarkStyle
import app.clips.detail.exportVideo
import app.analytics.TrackingEvent
import app.media.ffmpeg.MediaEngine
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogViewModel
import app.video.surface.dialog.DialogParameters
import app.video.surface.loader.LoaderViewModel
import app.video.surface.loader.LoadingState
import app.snackbar.MessageSource
import app.snackbar.SnackbarViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseViewModel
import util.android.lifecycle.livedata.notifyObserver
import util.kotlin.extensions.ensureExists
import util.kotlin.extensions.saveToFile
import java.io.File
import kotlin.math.roundToInt

class MediaDetailViewModel(
    val resourcesProvider: ResourceProvider,
    val mediaProvider: ClipsMediaRepository,
    private val parametersManager: AppSettings,
    val storageManager: AppDirectories,
    val voiceProvider: VoiceProvider,
    private val mediaConverter: MediaEngine,
    events: BookmarkState,
    val state: SavedStateHandle,
) : BaseViewModel(),
    DialogController,
    MessageSource,
    LoadingState {

    /**
     * Must be set before getMedia runs without a saved media, or reading this lateinit throws; the
     * lazy title, favourite and share fields read it too.
     */
    lateinit var mediaParam: ClipsMedia
    var shareOnStart = false
    var mediaVoice = null as ClipsVoice?

    val errorEvents = DialogViewModel(resourcesProvider)
    /**
     * Dialog requests are delegated to errorEvents, whose LiveData getLiveData also exposes.
     */
    override fun showMessage(
        messageRes: Int,
        titleRes: Int?,
        positiveButtonRes: Int?,
        onPositiveClick: (() -> DialogParameters.Action)?
    ) {
        errorEvents.showMessage(messageRes, titleRes, positiveButtonRes, onPositiveClick)
    }

    override fun getLiveData(): LiveData<Event> = errorEvents.getLiveData()

    /**
     * Snackbar messages are delegated in the same way.
     */
    val infoEvents = SnackbarViewModel(resourcesProvider)
    override fun observeMessages() = infoEvents.observeMessages()

    /**
     * Shown and hidden around the video export in shareMedia.
     */
    private val loadingState = LoaderViewModel()
    override val loading: LiveData<Boolean> get() = loadingState.loading

    val analytics = DetailEventsHolder(events)

    /**
     * Turns each mute value it receives into a mute command; onCleared detaches it from
     * muteStatus.
     */
    val muteObserver = Observer<Boolean> { muted -> setMuted(muted) }

    enum class PauseReason {
        NONE, // Media is not paused
        LIFECYCLE, // Paused by the lifecycle
        USER, // Paused by the user
    }

    /**
     * Read from saved state by enum name on every access, so the reason survives recreation; a
     * missing entry counts as NONE.
     */
    val pauseReason: PauseReason
        get() {
            val value = state.get<String>(KEY_PAUSE_REASON) ?: PauseReason.NONE.name
            return PauseReason.valueOf(value)
        }


    val pauseNavigation: MutableLiveData<Event> = MutableLiveData()
    val userPauseNavigation: MutableLiveData<Event> = MutableLiveData()
    val muteCommand: MutableLiveData<EventParam<Boolean>> = MutableLiveData()
    /**
     * Backed by the saved-state entry KEY_MUTE_STATUS_UI with false as its initial value, so
     * values set here persist with the state.
     */
    val muteStatus: MutableLiveData<Boolean> = state.getLiveData(KEY_MUTE_STATUS_UI, false)


    /**
     * Each of these takes its initial value from getMedia on first access; later changes to the
     * media do not update them.
     */
    val mediaTitle by lazy { MutableLiveData(getMedia().title.orEmpty()) }
    val isFavourite: MutableLiveData<Boolean> by lazy { MutableLiveData(getMedia().favourite) }
    val showShare by lazy { MutableLiveData(getMedia().exportable) }

    /**
     * In mediaEvents, a null media means the share export failed.
     */
    val mediaEvents = MutableLiveData<EventParam<ClipsMedia?>>()
    val exportEvents = MutableLiveData<EventParam<MediaParcelable>>()
    val limitEvents = MutableLiveData<EventParam<ClipsMediaType>>()
    val voiceEvents = MutableLiveData<ClipsVoice>()

    /**
     * After this, getMedia returns the saved copy instead of mediaParam.
     */
    fun saveMediaState() {
        state.set(KEY_MEDIA, getMedia())
    }

    /**
     * A saved media always wins; mediaParam is used only when nothing is saved under KEY_MEDIA.
     */
    fun getMedia(): ClipsMedia = state.get<ClipsMedia>(KEY_MEDIA) ?: mediaParam

    /**
     * Uses postValue so it can be called from the Default dispatcher in shareMedia.
     */
    private fun setMuted(mute: Boolean) {
        muteCommand.postValue(EventParam(mute))
    }

    override fun onCleared() {
        muteStatus.removeObserver(muteObserver)
    }

    /**
     * Audio is posted for sharing right away; video first needs an exported file to exist.
     */
    fun shareMedia() {
        LoggerHolder.logger?.debug(TAG, "shareMedia()")
        when (getMedia().type) {
            ClipsMediaType.AUDIO -> {
                mediaEvents.postValue(EventParam(getMedia()))
            }
            ClipsMediaType.VIDEO -> {
                viewModelScope.launch(Dispatchers.Default) {
                    val mediaUri = getMedia().publicUrl
                    // A null URL counts as missing. A non-file scheme counts as present, a file
                    // URI is checked on disk, and an exception from toFile counts as missing; for
                    // example, a content URI skips the export.
                    val exists = mediaUri != null && try {
                        mediaUri.scheme != "file" || mediaUri.toFile().exists()
                    } catch (ex: Exception) {
                        false
                    }

                    // Stays true when no export is needed.
                    var shared = true
                    if (!exists) {
                        // Playback is muted during the export only if the user had not muted it,
                        // and is unmuted afterwards under the same check.
                        if (muteStatus.value != true) setMuted(true)
                        loadingState.show()
                        val media = getMedia()
                        shared = withContext(Dispatchers.Default) {
                            exportVideo(media)
                        }
                        loadingState.hide()
                        if (muteStatus.value != true) setMuted(false)
                    }
                    // Posts the media on success, or null so the UI can report the failure.
                    mediaEvents.postValue(EventParam(if (shared) getMedia() else null))
                }
            }
        }
    }


    fun onIconClicked() {
        val events = analytics.events
        events.dispatcher.trackEvent(
            TrackingEvent("screen_detail", "Icon Clicked", properties = BackButtonEvent(events))
        )
    }

    /**
     * Fires only while the shown flag reads false and at least three recordings exist. It then
     * sets the flag and posts the media type as a limit event; for example, a count of 2 returns
     * false and a count of 3 returns true.
     */
    fun checkRatingPrompt(): Boolean {
        return if (!parametersManager.isAboutYourContentShown() && parametersManager.getRecordedMediaCount() >= 3) {
            parametersManager.setAboutYourContentShown(true)
            limitEvents.postValue(EventParam(getMedia().type))
            true
        } else {
            false
        }

    }

    /**
     * Exports the video at [input] to [output] with the watermark drawn on it; returns whether the export succeeded
     */
    suspend fun convertVideo(input: Uri, output: Uri): Boolean {
        // Returns false when the engine cannot read the source size; input.path must be non-null.
        val size = mediaConverter.getVideoSize(input.path!!) ?: return false
        val width = size.width
        val height = size.height
        // A full-frame transparent overlay is built only when the default style has an icon;
        // otherwise watermarkUri stays null and the export runs without a watermark.
        val watermarkUri = with(WatermarkStyle.DEFAULT) {
            icon?.let { icon ->
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                // The frame counts as portrait only if its height is at least 1.1 times its width;
                // for example, 1080x1920 is portrait and 1000x1050 is not.
                val portrait = height.toFloat() >= width * 1.1f
                resourcesProvider.getDrawable(icon)?.let { iconDrawable ->
                    val iconHeight = (height * (if (portrait) 0.2f else 0.4f)).toInt()
                    val iconWidth = (iconHeight * with(iconDrawable) {
                        intrinsicWidth.toFloat() / intrinsicHeight
                    }).roundToInt()

                    // The optional gradient spans the icon plus one margin on each side, at full
                    // height from the left edge, and is drawn first so the icon lies on top; for
                    // example, a 768 px icon gives 816 px.
                    gradientIcon?.let { resId ->
                        resourcesProvider.getDrawable(resId)?.let { residueDrawable ->
                            residueDrawable.bounds = Rect(
                                0,
                                0,
                                iconWidth + WATERMARK_MARGIN + WATERMARK_MARGIN,
                                height
                            )
                            residueDrawable.draw(canvas)
                        }
                    }

                    // Centers the icon vertically with a left inset of WATERMARK_MARGIN; for
                    // example, height 1920 and icon height 384 put the top at 768.
                    val iconY = (height - iconHeight) / 2
                    iconDrawable.bounds = Rect(WATERMARK_MARGIN, iconY, iconWidth + WATERMARK_MARGIN, iconY + iconHeight)
                    iconDrawable.draw(canvas)
                    bitmap
                }?.let {
                    // Saved as a lossless PNG temp file in the recording cache; if the write
                    // fails, the file is removed and the whole conversion returns false.
                    val dir = storageManager.getRecordingCacheDir().also { dir -> dir.ensureExists() }
                    File.createTempFile("watermark", ".png", dir).let { file ->
                        if (!it.saveToFile(
                                file,
                                format = Bitmap.CompressFormat.PNG,
                                quality = 100
                            )
                        ) {
                            LoggerHolder.logger?.error(TAG, "Cannot write watermark to a file")
                            file.delete()
                            return false
                        }
                        file
                    }
                }
            }
        }

        // Bitrate bounds come from integer resources.
        val minBitrate =
            resourcesProvider.getInteger(R.integer.video_export_min_bitrate)
        val maxBitrate =
            resourcesProvider.getInteger(R.integer.video_export_max_bitrate)
        // The watermark, when present, is anchored left-middle; output.path must be non-null.
        val status = mediaConverter.exportClip(
            srcPath = input.path!!,
            watermarkPath = watermarkUri,
            watermarkAlignment = MediaEngine.Alignment.LEFT_MIDDLE,
            startTime = 0,
            endTime = 0,
            outputPath = output.path!!,
            minBitrate = minBitrate,
            maxBitrate = maxBitrate
        )
        // The temporary watermark file is removed whatever status the export returned.
        watermarkUri?.delete()
        return status == MediaEngine.Status.OK
    }

    /**
     * Clears the pause reason in saved state, then notifies observers of pauseNavigation.
     */
    fun resumeMedia() {
        state.set(KEY_PAUSE_REASON, PauseReason.NONE.name)
        pauseNavigation.notifyObserver()
    }

    /**
     * A toggle resumes from any pause, whether by the user or the lifecycle; only the NONE state
     * leads to a user pause.
     */
    fun togglePause() {
        if (pauseReason == PauseReason.NONE) {
            state.set(KEY_PAUSE_REASON, PauseReason.USER.name)
            userPauseNavigation.notifyObserver()
        } else {
            resumeMedia()
        }
    }

    /**
     * Wraps the current media in a parcelable and posts it on exportEvents.
     */
    fun showDetails() {
        MediaParcelable(getMedia()).let {
            exportEvents.postValue(EventParam(it))
        }
    }

    /**
     * Picks text and button strings by media type; the dialog has no title, and its button only
     * dismisses it.
     */
    fun showShareError(type: ClipsMediaType) {
        val (messageRes, buttonRes) = when (type) {
            ClipsMediaType.AUDIO ->
                R.string.dialog_audio_unexpected_error_sharing_text to
                        R.string.dialog_audio_unexpected_error_sharing_button_ok

            ClipsMediaType.VIDEO ->
                R.string.dialog_video_unexpected_error_sharing_text to
                        R.string.dialog_video_unexpected_error_sharing_button_ok
        }
        showMessage(
            messageRes = messageRes,
            titleRes = null,
            positiveButtonRes = buttonRes,
            onPositiveClick = { DialogParameters.Action.DISMISS }
        )
    }


    companion object {

        private const val TAG = "MediaDetailVM"
        /**
         * The key for the saved media that getMedia prefers over mediaParam.
         */
        private const val KEY_MEDIA = "Media"
        const val KEY_PAUSE_REASON = "PauseReason"
        const val KEY_MUTE_STATUS_UI = "MuteStatus"

        // Space in pixels between the watermark icon and the edges of its background
        private const val WATERMARK_MARGIN = 24

    }
}
