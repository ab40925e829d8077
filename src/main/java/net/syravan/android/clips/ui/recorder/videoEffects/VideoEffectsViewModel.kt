/*
 * Backs a video-effects picker, turning each effect from the provider into a UI item whose state
 * is downloading, ready to download or installed, and publishing the list, loading flag and
 * one-shot events through LiveData. A selection either starts a login flow, starts a download or
 * asks for installation. EventBus subscriptions for download results, connectivity and login
 * status rebuild the list and resume pending work. SavedStateHandle holds the selected effect and
 * the login-flow markers across process recreation.
 */
package net.syravan.android.clips.ui.recorder.videoEffects

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import app.media.core.common.event.Event
import app.media.core.common.event.EventParam as SingleEvent
import app.media.core.common.logging.logger.LoggerHolder
import app.clips.analytics.events.EventDispatcherHolder as AnalyticsEvents
import lib.toolkit.core.feature.analytics.events.VideoEffectDownloadClickedEvent
import net.syravan.android.clips.models.videoEffect.VideoEffect
import net.syravan.android.clips.models.videoEffect.ClipsVideoEffectsList as VideoEffectsList
import net.syravan.android.clips.models.ui.ClipsVideoEffectUI as EffectUI
import net.syravan.android.clips.events.DownloadEffectStatusEvent
import app.clips.events.InternetConnectionStateChangedEvent as InternetStatusEvent
import net.syravan.android.clips.events.LoginStatusEvent
import app.clips.detail.NullDismissResultProvider as ErrorSnackbarMessage
import app.clips.detail.NullDismissResultProvider as NoInternetSnackbarMessage
import lib.toolkit.core.feature.presentation.recorder.snackbar.SnackbarMessageFactory
import net.syravan.android.clips.data.videoEffects.VideoEffectsProvider
import net.syravan.android.clips.domain.SessionManager
import app.analytics.TrackingEvent as AnalyticsEvent
import app.resource.ResourceProvider as ResourcesProvider
import app.snackbar.SnackbarViewModel as SnackbarController
import app.snackbar.MessageSource as SnackbarViewModel

import net.syravan.android.clips.R
import net.syravan.android.clips.ui.base.BaseViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoEffectsViewModel(
    private val savedState: SavedStateHandle,
    private val videoEffectsProvider: VideoEffectsProvider,
    private val resourcesProvider: ResourcesProvider,
    val sessionManager: SessionManager,
    events: AnalyticsEvents,
    val eventBus: EventBus
) : BaseViewModel(), SnackbarViewModel {
    private val snackbarController: SnackbarController = SnackbarController(resourcesProvider)
    /**
     * Despite its type, this is used only to reach the analytics tracker through events.tracker
     * for download events.
     */
    private val analyticsTracker = SnackbarMessageFactory(events)
    /**
     * Effects with a download in flight; createEffectUi checks it so a rebuilt list keeps showing
     * them as downloading until a status event removes them.
     */
    private val downloadingEffects: MutableSet<VideoEffect> = mutableSetOf()
    /**
     * Last effect whose selection led to an action; a successful download is checked against it by
     * id to decide whether to request installation.
     */
    private var pendingEffect: EffectUI? = null

    val isLoading = MutableLiveData<Boolean>()
    /**
     * The first list comes straight from the provider with no offline filtering; later refreshes
     * come from effectsData via buildEffectUis.
     */
    val effectUIs = MutableLiveData(
        videoEffectsProvider.effects.map {
            createEffectUi(it)
        }
    )
    /**
     * Backed by the SavedStateHandle key "SelectedEffectUI", so the selection survives process
     * recreation.
     */
    val selectedEffect: MutableLiveData<EffectUI> = savedState.getLiveData<EffectUI>("SelectedEffectUI")
    val installEvent = MutableLiveData<SingleEvent<VideoEffect>>()
    val loginRequiredEvent = MutableLiveData<Event>()

    var isVisible = false
    private var noInternetShown = false
    private var isInternetConnected = true
    var effectsData: VideoEffectsList? = null

    /**
     * Runs after all property initializers above it, which matters because registering delivers
     * any sticky internet and login events at once, and their handlers read those fields.
     */
    init {
        eventBus.register(this)
    }

    override fun observeMessages(): LiveData<Event> =
        snackbarController.messages

    override fun onCleared() {
        eventBus.unregister(this)
    }

    fun selectEffect(effectUI: EffectUI) {
        var considerAsPendingEffect = false

        when {
            // Locked effects are checked before state. The effect and a flag are saved so
            // onLoginStatusEvent can replay this selection once the user has logged in.
            !effectUI.isUnlocked -> {
                savedState.set("SelectedEffectBeforeLogin", effectUI)
                savedState.set("WasInLoginFlow", true as Boolean)
                loginRequiredEvent.postValue(Event())
                considerAsPendingEffect = true
            }
            effectUI.state == EffectUI.State.READY_TO_DOWNLOAD -> {
                startDownload(effectUI)
                considerAsPendingEffect = true
            }
            effectUI.state == EffectUI.State.INSTALLED_ON_LOCAL -> {
                val videoEffect = effectUI.videoEffect
                installEvent.postValue(SingleEvent(videoEffect))
                considerAsPendingEffect = true
            }
            // A tap during a download neither restarts it nor changes pendingEffect.
            effectUI.state == EffectUI.State.DOWNLOADING_AND_INSTALLING -> {
            } // Do nothing
        }

        if (considerAsPendingEffect) {
            pendingEffect = effectUI
        }
    }

    // Looks up the effect UI wrapping the video effect with the given id
    private fun findEffectUiById(effectId: String, effectUis: List<EffectUI>? = effectUIs.value): EffectUI? {
        // Searches the currently published list, so an effect missing from it, for example one
        // filtered out while offline, gives null.
        return effectUis?.firstOrNull { it.videoEffect.id == effectId }
    }

    // Handles the result of a video effect download
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDownloadEffectStatusEvent(event: DownloadEffectStatusEvent) {
        // With no matching UI item the event is only logged, and downloadingEffects is left
        // untouched.
        val effect = findEffectUiById(event.effect.id) ?: run {
            val msg = "Cannot find video effect UI for id = ${event.effect.id}"
            LoggerHolder.logger?.log(TAG, msg)
            return
        }
        val status = event.status
        when (status) {
            DownloadEffectStatusEvent.DownloadEffectStatus.SUCCESS -> {
                val videoEffect = event.effect.also {
                    effect.state = EffectUI.State.INSTALLED_ON_LOCAL
                }
                // Must happen before refreshEffects, or the rebuilt item would still read as
                // downloading.
                downloadingEffects.remove(effect.videoEffect)
                refreshEffects()

                // Installs if this is the saved selection, or if the screen is visible and this is
                // the effect the user last acted on, matched by id.
                if (selectedEffect.value == effect || (isVisible && pendingEffect?.videoEffect?.id == effect.videoEffect.id)) {
                    installEvent.postValue(SingleEvent(videoEffect))
                }

                isLoading.postValue(false)
            }
            // Timeout and error are handled alike by resetting the effect to downloadable and
            // showing a retry-style snackbar; any other status is ignored.
            DownloadEffectStatusEvent.DownloadEffectStatus.TIMEOUT,
            DownloadEffectStatusEvent.DownloadEffectStatus.ERROR -> {
                effect.state = EffectUI.State.READY_TO_DOWNLOAD
                downloadingEffects.remove(effect.videoEffect)
                refreshEffects()
                isLoading.postValue(false)

                snackbarController.show(
                    R.string.recorder_video_effect_download_error_info,
                    R.string.recorder_video_effect_download_error_button,
                    resourcesProvider.getInteger(R.integer.default_snackbar_timeout),
                    ErrorSnackbarMessage
                )

                analyticsTracker.events.tracker.track(
                    AnalyticsEvent("screen_recorder", "alert_cant_download_effect")
                )
            }
            else -> {
            }
        }
    }

    // Checks for internet connection
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInternetStatusEvent(event: InternetStatusEvent?) {
        // A null event counts as no connection.
        isInternetConnected = event?.connectionAvailable == true
        refreshEffects()
        showNoInternetSnackbar()
    }

    // Checks for login status
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoginStatusEvent(event: LoginStatusEvent) {
        refreshEffects()

        if (event.loggedIn) {
            // Because this event is sticky and can arrive again on re-registration, the flag is
            // cleared after the replay so the selection is not repeated.
            val loginFlow = savedState.get<Boolean>("WasInLoginFlow")
            if (loginFlow == true) {
                val selectedEffectBeforeLogin = savedState.get<EffectUI>("SelectedEffectBeforeLogin")
                selectedEffectBeforeLogin?.let {
                    // Marking the saved copy unlocked makes selectEffect skip the login branch and
                    // act on the effect's state.
                    it.isUnlocked = true
                    selectEffect(it)
                }
                savedState.set("WasInLoginFlow", false)
            }
        }
    }

    fun showNoInternetSnackbar() {
        // Shown at most once, since noInternetShown is set here. Example: offline and visible, the
        // first call shows it, and a second call with the same state goes to the else branch and
        // hides the snackbar.
        if (!isInternetConnected && isVisible && !noInternetShown) {
            noInternetShown = true
            snackbarController.show(
                R.string.video_effects_no_internet_connection_info,
                R.string.video_effects_no_internet_connection_button,
                resourcesProvider.getInteger(R.integer.default_snackbar_timeout),
                NoInternetSnackbarMessage
            )
        } else {
            snackbarController.hideSnackbar()
        }
    }

    private fun startDownload(effectUI: EffectUI) {
        videoEffectsProvider.download(effectUI.videoEffect)
        // The state is set on the passed item, and the effect is added to downloadingEffects
        // before the refresh so rebuilt items also read as downloading.
        effectUI.state = EffectUI.State.DOWNLOADING_AND_INSTALLING
        downloadingEffects.add(effectUI.videoEffect)
        refreshEffects()
        isLoading.postValue(true)
        val videoEffect = effectUI.videoEffect
        analyticsTracker.events.tracker.track(
            AnalyticsEvent(
                "screen_recorder",
                "video_effect_download_clicked",
                properties = VideoEffectDownloadClickedEvent(videoEffect)
            )
        )
    }

    private fun refreshEffects(): List<EffectUI>? {
        // Returns null and posts nothing while effectsData is unset.
        return effectsData?.let(::buildEffectUis)
    }

    private fun buildEffectUis(effectsList: VideoEffectsList): List<EffectUI> {
        val allEffectUis = effectsList.effects.map { createEffectUi(it) }
        // Offline, only installed effects are kept. Example: three effects with one local file
        // leaves a one-item list.
        val filteredEffectUis = if (!isInternetConnected) {
            allEffectUis.filter { it.state == EffectUI.State.INSTALLED_ON_LOCAL }
        } else {
            allEffectUis
        }

        // postValue is used because this runs from event handlers and selection paths alike.
        this.effectUIs.postValue(filteredEffectUis)
        return filteredEffectUis
    }

    private fun createEffectUi(videoEffect: VideoEffect): EffectUI {
        return EffectUI(
            videoEffect.getName(resourcesProvider),
            videoEffect.getDescription(resourcesProvider),
            false,
            videoEffectsProvider.getThumbnail(videoEffect),
            when {
                // Precedence is an in-flight download, then a missing local file, then installed,
                // so a downloading effect never reads as installed even if a file already exists.
                downloadingEffects.contains(videoEffect) -> EffectUI.State.DOWNLOADING_AND_INSTALLING
                videoEffect.localFile == null -> EffectUI.State.READY_TO_DOWNLOAD
                else -> EffectUI.State.INSTALLED_ON_LOCAL
            },
            videoEffect
        )
    }

    companion object {
        private const val TAG = "VideoEffectsSelectorVM"
    }
}
