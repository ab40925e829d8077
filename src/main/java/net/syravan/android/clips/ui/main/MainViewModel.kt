/*
 * Holds the main screen's navigation bar and tab state, and routes dialog requests. Each
 * destination's bar state lives in navigationStates. EventBus events merge into that map and are
 * pushed to navigationBarState when they target the current destination, while updateNavigationBar
 * pushes the stored state when the destination changes. The instance registers with the EventBus
 * on construction and unregisters when cleared, so the subscriber runs only during the view
 * model's lifetime. showMessage passes dialog requests to a DialogViewModel, and getLiveData
 * exposes that view model's event stream.
 */
package net.syravan.android.clips.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.preferences.AppSettings
import app.voices.remote.VoiceProvider
import app.clips.events.NavigationBarStateChangedEvent
import app.ui.main.MainEventsHolder
import app.clips.analytics.events.ClipsDispatcher
import app.config.ConfigManager
import app.resource.ResourceProvider
import app.analytics.EventDispatcher
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogViewModel
import app.media.core.common.event.Event
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.base.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainViewModel internal constructor(
    val resourcesProvider: ResourceProvider,
    val parametersManager: AppSettings,
    val remoteConfigManager: ConfigManager,
    private val events: ClipsDispatcher,
    val voiceProvider: VoiceProvider,
    private val trackingEventsDispatcher: EventDispatcher,
    val eventBus: EventBus,
    val state: SavedStateHandle
) : BaseViewModel(), DialogController {

    val navigationBarViewModel = MainEventsHolder(events)
    private val navigationBarProvider = DialogViewModel(resourcesProvider)

    /**
     * The subscriber compares incoming events against this value to decide whether a change is
     * shown now or only stored.
     */
    var currentDestination: Int? = null
    var isRecording = false
    var isLandscape = false
    var hasWhatsNextNotification = false
    var hasPendingNotification = false

    val surveyData = MutableLiveData<EventParam<SurveyData>>()
    val navigationBarState = MutableLiveData<NavigationBarState>()
    // Default bar state per destination; overridden by incoming NavigationBarStateChangedEvents
    var navigationStates = mutableMapOf(
        Pair(R.id.nav_settings, NavigationBarState(true, true)),
        Pair(R.id.nav_recorder, NavigationBarState(visible = true, enabled = false, semitransparent = true)),
        Pair(R.id.nav_gallery, NavigationBarState(true, true))
    )

    val tabsEnabled = MutableLiveData<Boolean>()


    override fun getLiveData(): LiveData<Event> = navigationBarProvider.getLiveData()

    init {
        // This registration pairs with unregister in onCleared; without it the @Subscribe method
        // would never be called.
        eventBus.register(this)
    }

    fun unregister() {
        eventBus.unregister(this)
    }

    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationBarStateEvent(event: NavigationBarStateChangedEvent) {
        LoggerHolder.logger?.warn("MainActivity", "onNavigationBarStateEvent(navId = ${resourcesProvider.getResourceEntryName(
            event.navigationId)}, event = $event)")
        // A null field in the event keeps the stored value for that destination, or false if
        // nothing is stored. For example, an event for nav_recorder with visible null and enabled
        // true gives visible true from the default entry and enabled true.
        val visible = event.visible ?: navigationStates[event.navigationId]?.visible ?: false
        val enabled = event.enabled ?: navigationStates[event.navigationId]?.enabled ?: false
        // semitransparent and animateTransition come straight from the event and replace whatever
        // was stored.
        val navBarState = NavigationBarState(visible = visible, enabled = enabled,
            semitransparent = event.semitransparent, animateTransition = event.animateTransition)
        navigationStates[event.navigationId] = navBarState
        // Changes for other destinations are only stored and appear once updateNavigationBar is
        // called for them.
        if (currentDestination == event.navigationId) {
            updateNavigationBar(currentDestination!!)
        }
    }

    internal fun updateNavigationBar(currentDestination: Int) {
        LoggerHolder.logger?.warn("MainViewModel", "updateNavigationBar(currentDestination = ${resourcesProvider.getResourceEntryName(currentDestination)})")
        // A destination without a stored state gets a hidden, disabled bar.
        navigationBarState.value = navigationStates[currentDestination] ?: NavigationBarState(false, false, false, true)
    }

    fun updateTabsEnabled(destinationId: Int) {

        with(destinationId) {
            when {
                // Settings always disables tabs; on any other destination tabs are enabled only
                // while recording or in landscape.
                this == R.id.nav_settings -> false
                isRecording || isLandscape -> true
                else -> false
            }
        }.also {
            tabsEnabled.value = it
        }
    }

    override fun showMessage(msg: Int, title: Int?, okButton: Int?, dialogHandler: (() -> DialogParameters.Action)?) {
        navigationBarProvider.showMessage(msg, title, okButton, dialogHandler)
    }

    data class NavigationBarState(
        val visible: Boolean,
        val enabled: Boolean,
        val semitransparent: Boolean = false,
        val animateTransition: Boolean = true)

    data class SurveyData(val notificationEnabled: Boolean, val remoteSurveyUrl: String?)
}
