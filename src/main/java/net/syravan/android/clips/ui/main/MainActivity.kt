/*
 * Hosts the app's navigation graph under a bottom navigation bar and routes the launching intent,
 * later intents and view model events to destinations. setupViews binds the bar to the
 * NavController, applies label fonts, works out whether the What's Next notice should show and may
 * open onboarding. setupObservers then turns LiveData from the main, gallery and settings view
 * models into bar visibility, enablement, background and badge changes. createViewModel prepares
 * the recorder, gallery pages and settings state before returning MainViewModel. Share and
 * deep-link intents go through navigateTo, which needs navController, so none of them may run
 * before setupViews.
 */
package net.syravan.android.clips.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.common.extensions.getMediaType
import com.common.extensions.hasDeeplink
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.internal.BaselineLayout
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import net.syravan.android.clips.R
import app.clips.events.ApplyRecordingParametersEvent
import app.features.FeatureFlag
import app.ui.binding.BottomNavBinding as ActivityMainBinding
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.gallery.GalleryViewModel
import net.syravan.android.clips.ui.gallery.page.AudioGalleryPageViewModel
import net.syravan.android.clips.ui.gallery.page.VideoGalleryPageViewModel
import net.syravan.android.clips.ui.recorder.RecorderViewModel
import net.syravan.android.clips.ui.settings.SettingsViewModel
import clips.realtime.audio.VisibilityOnEndListener
import clips.realtime.audio.VisibilityOnStartListener
import app.media.core.common.event.EventParam
import app.media.core.common.logging.logger.LoggerHolder
import app.resource.ResourceProvider
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogController

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<MainViewModel, ActivityMainBinding>() {

    companion object {
        /**
         * Used as the index of the bar's first child, which the code treats as the menu view
         * holding one item view per tab.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * viewModels() scopes these to this activity, so the observers, deep-link handling and
     * createViewModel all share the same instances.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val recorderViewModel: RecorderViewModel by viewModels()
    private val galleryViewModel: GalleryViewModel by viewModels()

    @Inject
    internal lateinit var resourcesProvider: ResourceProvider

    /**
     * Assigned in setupViews; navigateTo, the destination listener, onPause and onResume all read
     * it and throw if they run earlier.
     */
    internal lateinit var navController: NavController

    /**
     * Last visibility applied to the bar. It starts false to match the GONE set in setupViews, so
     * the first visible state shows the bar.
     */
    private var isNavBarShown = false

    /**
     * Gets its context in setupViews and its view model in setupObservers, which is where its
     * dialogs come from.
     */
    private val dialogModule = DialogModuleUI()

    override fun setupViews() {
        super.setupViews()
        dialogModule.setContext(this)

        // The nav host fragment must already be in the layout inflated by createBinding.
        navController = findNavController(R.id.nav_host_fragment)

        with(binding.bottomNavView) {
            // Ties the bar to navController so the checked item follows the current destination;
            // item clicks go through navigateTo via the listener set below.
            setupWithNavController(navController)
        }

        with(binding.bottomNavView) {
            // Stays hidden until the navigationBarState observer asks for it.
            visibility = View.GONE
            setOnNavigationItemSelectedListener { item ->
                navigateTo(item.itemId)
                // Returning true lets the tapped item show as selected.
                true
            }
            // Tapping the tab that is already selected does nothing.
            setOnNavigationItemReselectedListener { }

            // Bottom navigation labels use the bundled font, except for zh, ko, ja and ru
            val menuView = getChildAt(ZERO_INDEX) as ViewGroup
            // Walks menu view, then item views, then BaselineLayout, then TextViews. This relies
            // on the Material bar's internal view tree, and the casts throw if a child is not a
            // ViewGroup.
            for (i in 0 until menuView.childCount) {
                val navUnit = menuView.getChildAt(i) as ViewGroup
                for (j in 0 until navUnit.childCount) {
                    val navUnitChild = navUnit.getChildAt(j)
                    if (navUnitChild is BaselineLayout) {
                        for (k in 0 until navUnitChild.childCount) {
                            val label = navUnitChild.getChildAt(k)
                            if (label is TextView) {
                                // Matched by prefix, so a language such as "zh" or "ru" keeps the
                                // system font and any other language gets the bundled asset.
                                val currentLang = Locale.getDefault().language
                                if (currentLang.startsWith("zh") ||
                                    currentLang.startsWith("ko") ||
                                    currentLang.startsWith("ja") ||
                                    currentLang.startsWith("ru")
                                ) {
                                    label.typeface = Typeface.DEFAULT
                                } else {
                                    // A fresh Typeface is loaded from assets for every label
                                    // found.
                                    label.typeface = Typeface.createFromAsset(assets, "replica_regular.ttf")
                                }
                            }
                        }
                    }
                }
            }
        }

        val localWhatsNextUrl = getString(R.string.whats_new_url)
        with(vm) {
            // An existing user (onboarding completed) at the first check gets the bundled URL
            // stored as the baseline. A user still onboarding keeps whatever URL was saved.
            // The old-user flag is set either way, so this baseline is written at most once.
            if (!parametersManager.isOldUserWhatsNew() && parametersManager.isOnboardingShown()) {
                parametersManager.setLatestSurveyUrl(localWhatsNextUrl)
            }
            parametersManager.setOldUserWhatsNew(true)

            val savedWhatsNextUrl = parametersManager.getLatestSurveyUrl()
            // A blank value or the literal text "null" counts as no remote URL.
            val remoteWhatsNextUrl = remoteConfigManager.getConfigValue(FeatureFlag.WHATS_NEXT).value
                ?.takeUnless { it.isEmpty() || it == "null" }
            LoggerHolder.logger?.logWarning("MainViewModel", "local: $savedWhatsNextUrl remote: $remoteWhatsNextUrl")

            // Saved "a" with remote "b" gives true; a null on either side, or equal URLs, gives
            // false.
            val shouldShow = (savedWhatsNextUrl != null && remoteWhatsNextUrl != null &&
                    savedWhatsNextUrl != remoteWhatsNextUrl)
            // Wrapped in EventParam so the observer in setupObservers consumes it only once.
            surveyData.value = EventParam(MainViewModel.SurveyData(shouldShow, remoteWhatsNextUrl))
        }
        // Navigate to onboarding screen
        if (!vm.parametersManager.isOnboardingShown()) {
            // Checked on every setupViews call, so onboarding opens each time until the parameters
            // manager reports it shown.
            navController.navigate(R.id.nav_onboarding)
        }
    }

    override fun setupObservers() {
        with(galleryViewModel) {
            mediaTypeEvents.observe(this@MainActivity) { event ->
                val mediaType = event.consumeContent()
                mediaType?.let {
                    // The recorder's media type is set before navigating, so the recorder screen
                    // opens in the mode the gallery asked for.
                    recorderViewModel.setMediaType(mediaType)
                    navigateTo(R.id.nav_recorder)
                }
            }
        }

        with(vm) {
            surveyData.observe(this@MainActivity) {
                it.consumeContent()?.let { surveyData ->
                    settingsViewModel.showWhatsNextNotification(surveyData.notificationEnabled, surveyData.remoteSurveyUrl)
                }
            }
        }

        with(vm) {
            tabsEnabled.observe(this@MainActivity) {
                LoggerHolder.logger?.logWarning("MainActivity", "updateNavBarSettingsBadge(enabled = $it)")
                binding.bottomNavView.menu.run {
                    // The settings item only swaps between two icons; the badge view below is
                    // handled separately.
                    findItem(R.id.nav_settings).setIcon(
                        if (it) R.drawable.ic_me_with_badge_placeholder else R.drawable.ic_me
                    )
                }
                ((binding.bottomNavView.getChildAt(ZERO_INDEX) as? BottomNavigationMenuView)
                    ?.getChildAt(0) as? BottomNavigationItemView)
                    ?.let { notifTab: FrameLayout ->
                        val badgeContainer = notifTab.findViewById<FrameLayout>(R.id.notifications_badge_container)
                        // The badge layout is inflated into the first item view only when it is
                        // not already there, so repeated true values add one badge at most.
                        if (it) {
                            if (badgeContainer == null) {
                                LayoutInflater.from(this@MainActivity)
                                    .inflate(R.layout.custom_badge_layout, notifTab, true)
                            }
                        } else {
                            // Removal happens only when a badge container was found, so false
                            // values with no badge present are ignored.
                            if (badgeContainer != null) {
                                notifTab.removeView(badgeContainer)
                                notifTab.removeView(badgeContainer)
                            }
                        }
                    }
            }
        }

        with(settingsViewModel) {
            whatsNextVisible.observe(this@MainActivity) {
                // tabsEnabled is recomputed for the current destination, which is skipped until
                // the destination listener has set currentDestination.
                vm.hasWhatsNextNotification = it
                vm.currentDestination?.let { destination -> vm.updateTabsEnabled(destination) }
            }
            isUpdateAvailable.observe(this@MainActivity) {
                vm.hasPendingNotification = it
                vm.currentDestination?.let { destination -> vm.updateTabsEnabled(destination) }
            }
        }

        // Navigation Bar
        with(vm) {
            navigationBarState.observe(this@MainActivity) {
                // Acts only on a change. With isNavBarShown false and visible true, the test is
                // true and the bar is shown; a repeat of the same state skips this block.
                if (it.visible == isNavBarShown.not()) {
                    isNavBarShown = it.visible
                    if (it.visible) {
                        if (it.animateTransition) {
                            // The start listener makes the bar visible as the slide-in begins.
                            val animation = AnimationUtils.loadAnimation(this@MainActivity, R.anim.slide_in_up)
                            animation.setAnimationListener(
                                    VisibilityOnStartListener(binding.bottomNavView))
                            binding.bottomNavView.startAnimation(animation)
                        } else {
                            binding.bottomNavView.visibility = View.VISIBLE
                        }
                    } else {
                        if (it.animateTransition) {
                            // The bar is set to GONE only when the slide-out ends, so the
                            // animation stays on screen.
                            val animation = AnimationUtils.loadAnimation(this@MainActivity, R.anim.slide_out_down)
                            animation.setAnimationListener(
                                    VisibilityOnEndListener(binding.bottomNavView, View.GONE))
                            binding.bottomNavView.startAnimation(animation)
                        } else {
                            binding.bottomNavView.visibility = View.GONE
                        }
                    }
                }

                // Every item follows enabled, so the bar can be visible yet inert.
                binding.bottomNavView.menu.let { menu ->
                    repeat(menu.size()) { index -> menu.getItem(index).isEnabled = it.enabled }
                }

                // semitransparent selects between the two bar backgrounds.
                val backgroundDrawable = if (it.semitransparent) {
                    getDrawable(R.drawable.bottom_nav_background_color_transparent)
                } else {
                    getDrawable(R.drawable.bottom_nav_background_color)
                }
                if (binding.bottomNavView.itemBackground != backgroundDrawable) {
                    binding.bottomNavView.itemBackground = backgroundDrawable
                }
            }
        }

        // vm must also implement DialogController, or this cast throws.
        dialogModule.observeViewModel(vm as DialogController, this)
    }

    override fun createViewModel() = run {
        // Media type from the launching intent; it may be null.
        val mediaType = intent.getMediaType()

        recorderViewModel.initializeRecorder(mediaType, false)

        // ViewModelProvider(this) uses the same store as viewModels(), so the page view models are
        // scoped to this activity.
        val galleryVideoViewModel = ViewModelProvider(this@MainActivity).get(VideoGalleryPageViewModel::class.java)
        val galleryAudioViewModel = ViewModelProvider(this@MainActivity).get(AudioGalleryPageViewModel::class.java)
        // Each page is fixed to one media type before it is handed to the gallery.
        galleryVideoViewModel.setMediaType(ClipsMediaType.VIDEO)
        galleryAudioViewModel.setMediaType(ClipsMediaType.AUDIO)
        // The page view models are attached to the gallery only once
        with(galleryViewModel) {
            if (!tryClaim()) {
                videoViewModel = galleryVideoViewModel
                audioViewModel = galleryAudioViewModel
                // observeForever is not bound to a lifecycle, so these observers stay attached
                // until they are removed. Both pages feed the same page event and action
                // observers.
                videoViewModel.hasMediaLiveData.observeForever(bookmarkObserver)
                audioViewModel.hasMediaLiveData.observeForever(favouriteObserver)
                videoViewModel.mediaTypeEvents.observeForever(pageEventObserver)
                audioViewModel.mediaTypeEvents.observeForever(pageEventObserver)
                videoViewModel.mediaEvents.observeForever(pageActionObserver)
                audioViewModel.mediaEvents.observeForever(pageActionObserver)
            }
        }

        // Tap counts come from integer resources and are passed to the settings view model under
        // the same tryClaim guard used above.
        val logoTaps = resourcesProvider.getInteger(R.integer.secret_menu_logo_taps)
        val versionTaps = resourcesProvider.getInteger(R.integer.secret_menu_version_taps)
        val isRunningOnFirebaseEmulator = Settings.System.getString(resourcesProvider.getContentResolver(),
                "firebase.test.lab") == "true"
        with(settingsViewModel) {
            if (!tryClaim()) {
                secretMenuLogoTaps = logoTaps
                secretMenuVersionTaps = versionTaps
            }
        }

        // The last expression of run, so this MainViewModel becomes vm.
        ViewModelProvider(this@MainActivity).get(MainViewModel::class.java)
    }

    override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)

    private fun manageDeepLinks(intent: Intent) {
        // Logs the whole intent, including its data URI.
        LoggerHolder.logger?.logWarning("MainActivity", "manageDeepLinks(intent = $intent)")
        // Inside apply, this is the URI host. It is compared with the deep-link host strings, and
        // a null host matches neither branch.
        intent.data?.host.apply {
            when (this) {
                getString(R.string.deeplink_gallery) -> {
                    // "audio" selects the audio tab; any other value, or a missing parameter,
                    // selects video.
                    val currentTab = intent.data?.getQueryParameter("tab")
                    if (currentTab == "audio") {
                        galleryViewModel.setCurrentTab(ClipsMediaType.AUDIO)
                        navigateTo(R.id.nav_gallery)
                    } else {
                        galleryViewModel.setCurrentTab(ClipsMediaType.VIDEO)
                        navigateTo(R.id.nav_gallery)
                    }
                }
                getString(R.string.deeplink_recorder) -> {
                    // When the intent has no media type, no navigation happens, but the voice
                    // parameter is still processed.
                    val mediaType = intent.getMediaType()
                    mediaType?.let {
                        recorderViewModel.setMediaType(mediaType)
                        navigateTo(R.id.nav_recorder)
                    }
                    with(vm) {
                        val voiceId = intent.data?.getQueryParameter(resourcesProvider.getString(R.string.deeplink_voice_effect))

                        // The chain is null-safe: a missing voice id or an unknown voice posts
                        // nothing.
                        val voiceItem = voiceId?.let {
                            voiceProvider.findVoice(it)
                        }

                        val recordingParameters = voiceItem?.let {
                            ClipsVoiceSelection(it, true)
                        }

                        recordingParameters?.let {
                            // Posted with the snackbar turned off, so applying the voice from a
                            // link is silent.
                            eventBus.post(ApplyRecordingParametersEvent(it, showBundleAppliedSnackbar = false))
                        }
                    }
                }
            }
        }
    }

    fun handleShareIntent(intent: Intent) {
        // Acts only when EXTRA_STREAM holds a Uri.
        val uri = (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)
        uri?.let {
            // Shared media is always imported as video, and the recorder is opened before the
            // import starts.
            recorderViewModel.setMediaType(ClipsMediaType.VIDEO)
            navigateTo(R.id.nav_recorder)
            recorderViewModel.startMediaImport(uri)
        }
    }

    internal fun navigateTo(fragmentId: Int) {
        // Skipping the destination already shown keeps a second copy of it off the back stack.
        if (navController.currentDestination?.id != fragmentId) {
            navController.navigate(fragmentId)
        }
    }

    val navControllerListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        with(vm) {
            // currentDestination is stored first because the settings observers read it to
            // recompute tabsEnabled.
            currentDestination = destination.id
            updateNavigationBar(destination.id)
            updateTabsEnabled(destination.id)
        }

        if (destination.id == R.id.nav_recorder) {
            // The flag is kept in vm.state, so the launching intent's deep link is handled once
            // even if the recorder is reached again.
            val handledDeeplink = vm.state.get<Boolean>("DeeplinkManaged")
            if (intent.hasDeeplink(this@MainActivity) && handledDeeplink != true)
                manageDeepLinks(intent)

            // Set on every recorder visit, whether or not a deep link was handled.
            vm.state.set("DeeplinkManaged", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same one-time guard as the deep link, so the launching share intent is imported only
        // once.
        val handledStartUploadMediaIntent = vm.state.get<Boolean>("StartUploadMediaIntentManaged")
        if (intent.action == Intent.ACTION_SEND && handledStartUploadMediaIntent != true)
            handleShareIntent(intent)

        vm.state.set("StartUploadMediaIntentManaged", true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        when {
            // Later share intents are handled every time, with no flag check.
            intent != null && intent.action == Intent.ACTION_SEND -> handleShareIntent(intent)
            intent != null && intent.hasDeeplink(this) -> {
                // Replacing the activity intent means later hasDeeplink checks see this link. It
                // is handled right away because the DeeplinkManaged flag may already be set.
                setIntent(intent)
                manageDeepLinks(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Destination changes made while paused are not recorded in vm.
        navController.removeOnDestinationChangedListener(navControllerListener)
    }

    override fun onResume() {
        super.onResume()
        // NavController calls a newly added listener at once with the current destination if there
        // is one, so vm is brought up to date on every resume.
        navController.addOnDestinationChangedListener(navControllerListener)
    }
}
