/*
 * Backs the settings screen with LiveData state: whether a "what's next" notice is shown, whether
 * an app update exists and the events for menu items. The notice URL lives in the
 * SavedStateHandle. showWhatsNextNotification writes the URL there, and whatsNextUrl reads it back
 * under the same key. onWhatsNextOpened hands that URL to AppSettings, then hides and clears the
 * notice. The update flag is computed once, on first access, from remote config. Navigation
 * selection changes go straight to an EventBus-backed listener bound to the settings destination.
 */
package net.syravan.android.clips.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import net.syravan.android.clips.R
import app.features.FeatureFlag
import app.preferences.AppSettings
import net.syravan.android.clips.ui.base.BaseViewModel
import app.ui.main.EventBusSelectionListener
import app.ui.main.SelectionListener
import app.media.core.common.event.Event
import app.media.core.common.logging.logger.LoggerHolder
import app.media.core.common.util.VersionComparator
import app.analytics.EventDispatcher
import app.config.ConfigManager
import org.greenrobot.eventbus.EventBus
import settings.menu.SettingsEventController

class SettingsViewModel(
    private val state: SavedStateHandle,
    private val parametersManager: AppSettings,
    private val dispatcher: EventDispatcher,
    private val remoteConfigManager: ConfigManager,
    eventBus: EventBus
) : BaseViewModel(), SelectionListener {

    enum class SettingsItem {
        TERMS, PRIVACY, WHATS_NEXT, DEV_MENU, CONTACT
    }

    var retryCount = 0
    var hasWhatsNextUrl: Boolean = false
    private val settingsEventController = SettingsEventController(dispatcher)
    /**
     * Every onSelectionChanged call below is delegated to this listener, so it reports selections
     * for the settings destination only.
     */
    private val selectionListener = EventBusSelectionListener(R.id.nav_settings, eventBus)

    var secretMenuLogoTaps = 5
    var secretMenuVersionTaps = 15
    private val mutableMenuItems: MutableLiveData<Event> = MutableLiveData()
    val menuItems: LiveData<Event> = mutableMenuItems
    val whatsNextVisible: MutableLiveData<Boolean> = MutableLiveData()

    // True when the remote latest version is newer than the installed one
    val isUpdateAvailable: MutableLiveData<Boolean> by lazy {
        // Text after the first '-' is dropped on both sides, so "1.9.0-rc1" compares as "1.9.0".
        val currentVersion = "1.8.0".substringBefore('-')
        val latestVersion =
            remoteConfigManager.getConfigValue(FeatureFlag.LATEST_VERSION).value?.substringBefore(
                '-'
            )
        // A missing config value yields false. With latest "1.9.0" against "1.8.0", the comparison
        // is positive, so the flag is true.
        MutableLiveData(latestVersion?.let {
            VersionComparator().compare(it, currentVersion) > 0
        } ?: false)
    }

    fun showWhatsNextNotification(visible: Boolean, url: String?) {
        LoggerHolder.logger?.logWarning("SettingsViewModel", "Show WhatsNext notification on Settings")
        // The key must match the whatsNextUrl getter, and keeping the URL in saved state lets it
        // outlive process recreation.
        state["WhatsNextUrl"] = url
        hasWhatsNextUrl = url != null
        whatsNextVisible.value = visible
    }

    val whatsNextUrl: String?
        get() = state["WhatsNextUrl"]

    /**
     * The opened URL is stored as the one seen, so the next start does not badge it again.
     */
    fun onWhatsNextOpened() {
        // The URL has to be read before the next call clears it with null; swapping the two lines
        // would store nothing.
        whatsNextUrl?.let { parametersManager.setLatestSurveyUrl(it) }
        showWhatsNextNotification(false, null)
    }

    override fun onSelectionChanged(
        oldId: Boolean?,
        newId: Boolean?,
        reSelected: Boolean,
        force: Boolean
    ) =
        selectionListener.onSelectionChanged(oldId, newId, reSelected, force)
}
