/*
 * Wires the app's object graph for dependency injection. The outer component keeps one lazily
 * built instance of each shared service, and nested scopes (retained activity, activity, fragment
 * and view model) hand those instances out. Control runs from a retained-scope builder to
 * ActivityRetainedComponentImpl, then to ActivityComponentImpl through its builder, then to
 * FragmentComponentImpl; each inject method copies shared instances into fields of its target.
 * View models come from a name-keyed map of ViewModelSwitchingProvider objects, and each builds a
 * fresh view model. A service is created on first request under a lock on its own sentinel, and
 * any services it needs are built first.
 */
package app.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.application.ActivityRetainedComponentBuilder;
import app.application.FragmentComponentBuilder;
import app.application.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.MemoizedSentinel;

import org.greenrobot.eventbus.EventBus;

import com.inject.providers.ModuleProviders;

import app.clips.analytics.events.CardClickTracker;
import app.clips.analytics.events.CarrouselEventTracker;
import app.clips.analytics.events.ClipsDispatcher;
import app.clips.analytics.events.EventDispatcherHolder;
import app.clips.analytics.events.MediaEditState;
import app.clips.analytics.events.MediaItemState;
import app.clips.analytics.events.BookmarkState;
import app.clips.analytics.events.MediaTypeHolder;
import app.clips.analytics.events.MediaTypeState;
import app.clips.analytics.events.RecordingState;
import app.clips.analytics.events.TrimState;
import app.clips.analytics.events.ViewDispatcher;
import app.clips.analytics.events.VoiceEffectState;
import app.clips.camera.CameraDetector;
import app.clips.camera.CameraProbe;
import app.clips.media.ClipsMediaRepository;
import app.clips.media.store.ClipsMediaRepositoryImpl;
import app.preferences.AppSettings;
import app.preferences.SharedPrefsAppSettings;
import app.storage.AppDirectories;
import app.storage.AppDirectoriesImpl;
import app.voices.remote.RemoteConfigVoiceProvider;
import app.voices.remote.VoiceProvider;
import app.application.ClipsApplication.Components;
import app.clips.markers.Anchor;
import app.clips.markers.Filler;
import app.clips.markers.Placeholder;
import app.clips.markers.Sentinel;
import app.clips.markers.Stub;
import app.clips.markers.Tombstone;
import app.network.NetworkStateHelper;
import app.ui.detail.media.events.ScreenEventsHolder;
import app.analytics.EventDispatcher;
import app.analytics.MultipleEventDispatcher;
import app.config.ConfigManager;
import app.config.firebase.FirebaseRemoteConfigManager;
import app.media.ffmpeg.FFMpegMediaConverter;
import app.media.ffmpeg.MediaEngine;
import app.resource.AndroidResourceProvider;
import app.resource.ResourceProvider;
import app.engine.SyravanEngine;
import app.engine.SyravanEngineAdapter;
import r.a.a.d.e.headset.HeadsetMonitorImpl;
import r.a.a.d.e.init.DefaultInitializer;
import r.a.a.d.e.init.Initializer;
import r.a.a.d.e.offline.OfflineModule;
import r.a.a.d.e.offline.OfflineModuleApi;
import app.headset.control.HeadsetController;
import app.headset.control.RealtimeAudioModule;
import app.audio.recorder.AudioRecorder;
import app.audio.recorder.AudioRecorderModule;
import app.audio.recorder.ElapsedTimeProvider;
import app.audio.recorder.SystemElapsedTimeProvider;
import r.a.a.d.e.status.EngineModule;
import r.a.a.d.e.status.EngineModule2;
import app.engine.effects.EffectsConfig;
import app.engine.effects.EffectsState;

import net.syravan.android.clips.application.ClipsInjectableApplication;
import net.syravan.android.clips.data.videoEffects.VideoEffectDownloader;
import net.syravan.android.clips.data.videoEffects.VideoEffectsProvider;
import net.syravan.android.clips.domain.SessionManager;
import net.syravan.android.clips.domain.usecases.GetUserUseCase;
import net.syravan.android.clips.providers.bundle.LoginBundleProvider;
import net.syravan.android.clips.ui.account.clipsAccount.ClipsAccountFragment;
import net.syravan.android.clips.ui.account.clipsAccount.ClipsAccountViewModel;
import net.syravan.android.clips.ui.account.login.LoginFragment;
import net.syravan.android.clips.ui.account.login.LoginViewModel;
import net.syravan.android.clips.ui.account.promo.AccountPromoFragment;
import net.syravan.android.clips.ui.account.promo.AccountPromoViewModel;
import net.syravan.android.clips.ui.account.rewardScreen.RewardScreenFragment;
import net.syravan.android.clips.ui.account.rewardScreen.RewardScreenViewModel;
import net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsSelectorFragment;
import net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsViewModel;
import net.syravan.android.clips.ui.settings.dataUsage.DataUsageFragment;
import net.syravan.android.clips.ui.settings.dataUsage.DataUsageViewModel;
import net.syravan.android.clips.ui.aboutYourContent.AboutYourContentFragment;
import net.syravan.android.clips.ui.aboutYourContent.AboutYourContentViewModel;
import net.syravan.android.clips.ui.detail.MediaDetailFragment;
import net.syravan.android.clips.ui.detail.MediaDetailViewModel;
import net.syravan.android.clips.ui.detail.SharedMediaReceiver;
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaActivity;
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaViewModel;
import net.syravan.android.clips.ui.devmenu.DevMenuFragment;
import net.syravan.android.clips.ui.devmenu.DevMenuViewModel;
import net.syravan.android.clips.ui.edit.EditFragment;
import net.syravan.android.clips.ui.edit.EditViewModel;
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel;
import net.syravan.android.clips.ui.gallery.GalleryViewModel;
import net.syravan.android.clips.ui.gallery.page.AudioGalleryPageViewModel;
import net.syravan.android.clips.ui.gallery.page.VideoGalleryPageViewModel;
import net.syravan.android.clips.ui.main.MainActivity;
import net.syravan.android.clips.ui.main.MainViewModel;
import net.syravan.android.clips.ui.onboarding.OnboardingFragment;
import net.syravan.android.clips.ui.onboarding.OnboardingViewModel;
import net.syravan.android.clips.ui.permissions.PermissionsViewModel;
import net.syravan.android.clips.ui.recorder.RecorderFragment;
import net.syravan.android.clips.ui.recorder.RecorderViewModel;
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment;
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel;
import net.syravan.android.clips.ui.settings.SettingsViewModel;
import net.syravan.android.clips.ui.start.StartActivity;
import net.syravan.android.clips.ui.start.StartViewModel;
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment;
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel;
import net.syravan.android.clips.ui.webview.WebViewFragment;
import net.syravan.android.clips.ui.webview.WebViewFragmentViewModel;

/**
 * Outer, application-wide scope. Every nested class reaches the shared holders through
 * ApplicationComponent.this, so all activity, fragment and view model scopes created from one
 * ApplicationComponent see the same service instances.
 */
public final class ApplicationComponent extends BaseApplicationComponent {

    public static final int PROVIDER_ID;

    // Each holder starts as a sentinel and is replaced by its instance on first use.
    public volatile Object sdkWrapper = new MemoizedSentinel();
    /**
     * Holds the DefaultInitializer from getAudioEffectsProvider. Filling it also fills sdkWrapper
     * if the engine does not exist yet.
     */
    public volatile Object audioEffectsProvider = new MemoizedSentinel();
    /**
     * Holds the AndroidResourceProvider. This is the most widely read holder: the main activity,
     * several fragments and most view model cases take it.
     */
    public volatile Object resourcesProvider = new MemoizedSentinel();
    /**
     * Holds the EventBus from ModuleProviders.provideEventBus. The ConfigManager, the
     * VideoEffectsProvider, each NetworkStateHelper and many view models are handed this one bus.
     */
    public volatile Object eventBus = new MemoizedSentinel();
    /**
     * Holds the ConfigManager built by getAnalyticsTracker, a FirebaseRemoteConfigManager on the
     * shared EventBus.
     */
    public volatile Object analyticsTracker = new MemoizedSentinel();
    /**
     * Holds the VoiceProvider built by getRemoteConfig, a RemoteConfigVoiceProvider that needs the
     * ResourceProvider and ConfigManager first.
     */
    public volatile Object remoteConfig = new MemoizedSentinel();
    /**
     * Holds the ClipsMediaRepository built by getVoiceProvider, which sits on top of the
     * VoiceProvider stored in remoteConfig.
     */
    public volatile Object voiceProvider = new MemoizedSentinel();
    /**
     * Holds the AppSettings built by getHeadsetStateListener, backed by SharedPrefsAppSettings.
     */
    public volatile Object headsetStateListener = new MemoizedSentinel();
    /**
     * Holds the AppDirectories built by getStorageProvider.
     */
    public volatile Object storageProvider = new MemoizedSentinel();
    /**
     * Holds the EventDispatcher built by getAppStorage. The small tracker and state objects
     * created per view model all wrap this one dispatcher.
     */
    public volatile Object appStorage = new MemoizedSentinel();
    /**
     * Holds the MediaEngine built by getSystemInfo, an FFMpegMediaConverter.
     */
    public volatile Object systemInfo = new MemoizedSentinel();
    /**
     * Holds the CameraProbe built by getConnectivityChecker, a CameraDetector.
     */
    public volatile Object connectivityChecker = new MemoizedSentinel();
    /**
     * Holds the EngineModule2 built by getEngineModuleProvider around the shared SyravanEngine.
     */
    public volatile Object engineModuleProvider = new MemoizedSentinel();
    /**
     * Holds the OfflineModuleApi filled by the static provideEngine. There is no instance getter
     * for it, so callers pass the component in explicitly.
     */
    public volatile Object engine = new MemoizedSentinel();
    /**
     * Holds the SystemElapsedTimeProvider that the recorder built in injectRecorderFragment
     * receives.
     */
    public volatile Object elapsedTimeProvider = new MemoizedSentinel();
    /**
     * Holds the AudioRecorderModule. No getter fills it; the lock-and-recheck code inside
     * injectRecorderFragment does, so the first recorder fragment injection creates it and later
     * ones reuse it.
     */
    public volatile Object recorderHelper = new MemoizedSentinel();
    /**
     * Holds the RealtimeAudioModule filled by the static provideHeadsetMonitor. RecorderFragment
     * and SolvoDorFullFragment both receive this one instance.
     */
    public volatile Object headsetMonitor = new MemoizedSentinel();
    public volatile Object sessionManager = new MemoizedSentinel();
    /**
     * Holds the VideoEffectsProvider. It is the one holder here whose construction creates an
     * executor (a single-thread one), so that executor exists once per component.
     */
    public volatile Object videoEffectsProvider = new MemoizedSentinel();

    public final EffectsState sdkModule;
    /**
     * Source of the Application context. Every ModuleProviders.provideApplication call in this
     * class reads this module, including those in nested scopes and view model cases.
     */
    public final ApplicationContextModule applicationModule;
    public final Tombstone voiceModule;
    /**
     * Passed to ModuleProviders.provideMediaPlayer on each edit, SolvoDor and media detail
     * fragment injection. That call is made anew every time, not stored in a holder.
     */
    public final Stub systemModule;
    public final Filler analyticsModule;
    /**
     * Read once, by getEventBus, when the shared bus is first requested.
     */
    public final Placeholder eventBusModule;
    public final Anchor storageModule;
    public final Sentinel networkModule;
    public final EffectsConfig sdkWrapperModule;

    static {
        PROVIDER_ID = 0;
    }

    /**
     * Only stores the modules and builds nothing. Each shared service is created later, on the
     * first call of its getter, so construction cost is spread over first use.
     */
    public ApplicationComponent(
            ApplicationContextModule applicationModule, Sentinel networkModule,
            Tombstone voiceModule,
            Placeholder eventBusModule,
            EffectsConfig sdkWrapperModule,
            Stub systemModule,
            Filler analyticsModule,
            Anchor storageModule,
            EffectsState sdkModule,
            ComponentModule componentModule
    ) {
        this.sdkModule = sdkModule;
        this.applicationModule = applicationModule;
        this.voiceModule = voiceModule;
        this.systemModule = systemModule;
        this.analyticsModule = analyticsModule;
        this.eventBusModule = eventBusModule;
        this.storageModule = storageModule;
        this.networkModule = networkModule;
        this.sdkWrapperModule = sdkWrapperModule;
    }

    /**
     * The application object receives no fields from this component.
     */
    @Override
    public void injectApplication(ClipsInjectableApplication clipsApplication) {
    }

    @Override
    public void injectReceiver(SharedMediaReceiver sharedMediaReceiver) {
        // A new ScreenEventsHolder and MediaEditState are made on each call. Both wrap the single
        // shared EventDispatcher, so every receiver reports to the same dispatcher.
        sharedMediaReceiver.tracking = new ScreenEventsHolder(new MediaEditState(getAppStorage()));
    }

    @Override
    public ActivityRetainedComponentBuilder newActivityRetainedBuilder() {
        // Each call gives a fresh builder, and each build of it gives a new
        // ActivityRetainedComponentImpl with its own lifecycle holder. The services that scope
        // hands out still come from this component.
        return new ApplicationComponentBuilder(null);
    }

    @Override
    public void injectActivityDependencies(Components dependencies) {
        // Match the holder's fields by the getter each one calls, since the field names do not
        // follow the getters: syravanSDK gets the Initializer, voiceDataStore the
        // ClipsMediaRepository, voiceSettings the AppSettings and remoteConfigManager the
        // ConfigManager.
        dependencies.syravanSDK = getAudioEffectsProvider();
        dependencies.voiceDataStore = getVoiceProvider();
        dependencies.voiceSettings = getHeadsetStateListener();
        dependencies.remoteConfigManager = getAnalyticsTracker();
        dependencies.storageManager = getStorageProvider();
        // A new ViewDispatcher per call, wrapping the same shared EventDispatcher that
        // crashReporter receives two lines below.
        dependencies.events = new ViewDispatcher(getAppStorage());
        // voiceProvider receives the shared VoiceProvider, while voiceDataStore above received the
        // ClipsMediaRepository.
        dependencies.voiceProvider = getRemoteConfig();
        dependencies.crashReporter = getAppStorage();
        // mediaConverter receives the shared MediaEngine from getSystemInfo.
        dependencies.mediaConverter = getSystemInfo();
        // A new NetworkStateHelper per call, built from the Application context and the shared
        // EventBus. Calling this method twice yields two helpers posting to one bus.
        dependencies.networkStateHelper = new NetworkStateHelper(ModuleProviders.provideApplication(applicationModule), getEventBus());
        // voiceHelper receives the shared CameraProbe from getConnectivityChecker.
        dependencies.voiceHelper = getConnectivityChecker();
    }

    /**
     * Scope kept across activity re-creation. It creates activity components and view model scope
     * builders, and its nested classes reach shared services through getApplicationComponent.
     */
    public final class ActivityRetainedComponentImpl extends BaseActivityRetainedComponent {

        public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

        public ActivityRetainedComponentImpl(ComponentModule componentModule) {
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A fresh builder per call; its activity must be set before build is called.
            return new ActivityComponentBuilderImpl(null);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Same lazy, double-checked steps as the outer getters, but the holder belongs to this
            // retained scope, so each ActivityRetainedComponentImpl gets its own lifecycle object.
            Object temp = this.activityRetainedLifecycle;
            if (temp instanceof MemoizedSentinel) {
                // Locks the sentinel object itself. Each holder has its own sentinel, so different
                // holders never share a lock. Once the field holds a real instance, later readers
                // skip the lock entirely.
                synchronized (temp) {
                    // Re-read under the lock, because another thread may have stored the instance
                    // between the unlocked read and taking the lock. Without this step two
                    // lifecycle objects could be built.
                    temp = this.activityRetainedLifecycle;
                    if (temp instanceof MemoizedSentinel) {
                        temp = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                        // DoubleCheck.reentrantCheck throws if creating the instance re-entered
                        // this getter and a different object was already stored. A dependency
                        // cycle therefore fails loudly instead of leaving two instances.
                        DoubleCheck.reentrantCheck(this.activityRetainedLifecycle, temp);
                        this.activityRetainedLifecycle = temp;
                    }
                }
            }
            return (ActivityRetainedLifecycle) temp;
        }

        /**
         * Collects the Activity for a new ActivityComponentImpl.
         */
        public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
            public Activity activity;

            public ActivityComponentBuilderImpl(ComponentModule componentModule) {
            }

            @Override
            public ActivityComponentBuilderImpl activity(Activity activity) {
                // Null is rejected at once, so a missing activity fails here rather than during a
                // later injection.
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public ActivityComponentImpl build() {
                // Throws if activity() was never called. Building twice gives two
                // ActivityComponentImpl objects bound to the same activity.
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity, null);
            }
        }

        /**
         * Builder for ViewModelComponentImpl, passed as the third argument of each
         * InternalFactoryFactory below. Each build binds one SavedStateHandle into a new view
         * model scope.
         */
        public final class SavedStateHandleHolder implements ViewModelComponentBuilder {

            public SavedStateHandle savedStateHandle;

            public SavedStateHandleHolder(ComponentModule componentModule) {
            }

            @Override
            public SavedStateHandleHolder savedStateHandle(SavedStateHandle handle) {
                // Rejecting null here guarantees that every ViewModelComponentImpl, and every view
                // model case that reads savedStateHandle, has a non-null handle.
                this.savedStateHandle = Preconditions.checkNotNull(handle);
                return this;
            }

            @Override
            public ViewModelComponentImpl build() {
                // Throws if savedStateHandle() was not called before build.
                Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
                return new ViewModelComponentImpl(savedStateHandle, null);
            }
        }

        /**
         * Per-activity scope. It keeps its Activity, injects activities, and creates fragment
         * components that reach shared services back through it.
         */
        public final class ActivityComponentImpl extends BaseActivityComponent {

            public final Activity activity;

            public ActivityComponentImpl(Activity activity, ComponentModule componentModule) {
                this.activity = activity;
            }

            @Override
            public FragmentComponentBuilder newFragmentBuilder() {
                // A fresh builder per call; the fragment must be set before build is called.
                return new FragmentComponentBuilderImpl(null);
            }

            @Override
            public void injectStartActivity(StartActivity startActivity) {
            }

            @Override
            public DefaultViewModelFactories.InternalFactoryFactory createViewModelFactory() {
                // Activity-level factory. The class-name set selects view models served from the
                // Hilt map; any other view model is built by the activity's own default factory.
                Application context = ModuleProviders.provideApplication(ApplicationComponent.this.applicationModule);
                // The same 24 names that key getHiltViewModelMap, so the factory and the map agree
                // on which view models the map serves.
                Set<String> viewModelModel = this.getViewModelClassNames();
                // A fresh builder per factory. The handle is set on it when a view model is
                // created, and each such build yields its own ViewModelComponentImpl.
                SavedStateHandleHolder savedState = new SavedStateHandleHolder(null);
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(context, viewModelModel, savedState);
            }

            @Override
            public void injectMainActivity(MainActivity mainActivity) {
                ApplicationComponent component = ApplicationComponent.this;
                int corePoolSize = ApplicationComponent.PROVIDER_ID;
                // MainActivity receives only the shared ResourceProvider.
                mainActivity.resourcesProvider = component.getResourcesProvider();
            }

            @Override
            public void injectDownloadMediaActivity(DownloadMediaActivity downloadMediaActivity) {
            }

            /**
             * Returns a one-element set holding a HiltViewModelFactory whose map is empty, so
             * every view model it makes comes from the delegate SavedStateViewModelFactory. The
             * activity must be a ComponentActivity, or the cast throws ClassCastException.
             */
            public final Set<ViewModelProvider.Factory> getViewModelInitializers() {
                Activity activity = this.activity;
                Application context = ModuleProviders.provideApplication(ApplicationComponent.this.applicationModule);
                Map emptyMap = Collections.emptyMap();
                ComponentActivity viewOwner = (ComponentActivity) activity;
                // Null when the intent is null or carries no extras; SavedStateViewModelFactory
                // takes a nullable defaults Bundle, so neither case throws.
                Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
                SavedStateViewModelFactory delegateFactory = new SavedStateViewModelFactory(context, viewOwner, extras);
                // The same ComponentActivity serves as the owner for both the delegate and the
                // Hilt factory, so both read one saved-state registry.
                ViewModelProvider.Factory build = new HiltViewModelFactory(viewOwner, extras, delegateFactory, emptyMap);
                Set<ViewModelProvider.Factory> withExtras = Collections.singleton(build);
                return withExtras;
            }

            public Set<String> getViewModelClassNames() {
                // Capacity 24 matches the number of names added below.
                List<String> viewModelNames = new ArrayList<>(24);
                // Insertion order does not matter, because the names end up in a HashSet. What
                // matters is that each string equals a key put in getHiltViewModelMap; a name
                // missing from the map would be advertised but not found.
                viewModelNames.add("net.syravan.android.clips.ui.aboutYourContent.AboutYourContentViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.gallery.page.AudioGalleryPageViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.devmenu.DevMenuViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.edit.EditViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.gallery.GalleryViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.main.MainViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.detail.MediaDetailViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.onboarding.OnboardingViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.permissions.PermissionsViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.recorder.RecorderViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.settings.SettingsViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.start.StartViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.gallery.page.VideoGalleryPageViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.webview.WebViewFragmentViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.account.login.LoginViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.account.promo.AccountPromoViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.account.rewardScreen.RewardScreenViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.account.clipsAccount.ClipsAccountViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsViewModel");
                viewModelNames.add("net.syravan.android.clips.ui.settings.dataUsage.DataUsageViewModel");
                // Zero names give the empty set and one name gives a singleton. Otherwise
                // duplicates collapse in the HashSet and the result is read-only. With the 24
                // names above, the third branch is the one taken.
                Set<String> withExtras = viewModelNames.isEmpty() ? Collections.emptySet()
                        : (viewModelNames.size() == 1 ? Collections.singleton(viewModelNames.get(0))
                                : Collections.unmodifiableSet(new HashSet<>(viewModelNames)));
                return withExtras;
            }

            final ActivityRetainedComponentImpl getActivityRetainedComponent() {
                // Lets the fragment scope reach the enclosing retained scope. That is needed to
                // build a SavedStateHandleHolder, which is an inner class of
                // ActivityRetainedComponentImpl.
                return ActivityRetainedComponentImpl.this;
            }

            /**
             * Collects the Fragment for a new FragmentComponentImpl, with the same null and
             * must-be-set rules as the activity builder.
             */
            public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

                public Fragment fragment;

                public FragmentComponentBuilderImpl(ComponentModule componentModule) {
                }

                @Override
                public FragmentComponentBuilderImpl fragment(Fragment fragment) {
                    // Null is rejected at once, so a missing fragment fails here rather than
                    // during injection.
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }

                @Override
                public FragmentComponentImpl build() {
                    // Throws if fragment() was never called.
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponentImpl(fragment, null);
                }
            }

            /**
             * Per-fragment scope. Its inject methods copy shared services from the outer component
             * into fragment fields; several fragments receive nothing.
             */
            public final class FragmentComponentImpl extends BaseFragmentComponent {
                public final Fragment fragment;

                public FragmentComponentImpl(Fragment fragment, ComponentModule componentModule) {
                    this.fragment = fragment;
                }

                @Override
                public void injectWebViewFragment(WebViewFragment fragment2) {
                }

                @Override
                public void injectOnboardingFragment(OnboardingFragment fragment2) {
                }

                @Override
                public void injectAboutYourContentFragment(AboutYourContentFragment fragment2) {
                }

                @Override
                public void injectRecorderFragment(RecorderFragment fragment2) {
                    ApplicationComponent component = ApplicationComponent.this;
                    Object audioRecorder = component.recorderHelper;
                    if (audioRecorder instanceof MemoizedSentinel) {
                        // Locks the sentinel held in recorderHelper, so two recorder fragments
                        // injected at once still produce a single recorder.
                        synchronized (audioRecorder) {
                            audioRecorder = component.recorderHelper;
                            if (audioRecorder instanceof MemoizedSentinel) {
                                Application context = ModuleProviders.provideApplication(component.applicationModule);
                                // Building EngineModule2 creates the SyravanEngine first if
                                // needed, so the getSdkWrapper call on the next line returns that
                                // same engine.
                                EngineModule2 engineModule = component.getEngineModuleProvider();
                                SyravanEngine sdkWrapper = component.getSdkWrapper();
                                ElapsedTimeProvider elapsedTimeProvider = component.getElapsedTimeProvider();
                                audioRecorder = new AudioRecorderModule(
                                        context,
                                        engineModule,
                                        sdkWrapper,
                                        elapsedTimeProvider);
                                // Throws if constructing the recorder re-entered this path and
                                // stored a different object in recorderHelper.
                                DoubleCheck.reentrantCheck(component.recorderHelper, audioRecorder);
                                component.recorderHelper = audioRecorder;
                            }
                        }
                    }
                    // The cast is checked here, when the shared object is assigned to the
                    // fragment's AudioRecorder field.
                    fragment2.audioRecorderModule = (AudioRecorder) audioRecorder;
                    // The RealtimeAudioModule comes from headsetMonitor, so it is the same
                    // instance SolvoDorFullFragment receives.
                    fragment2.realtimeAudioModule = provideHeadsetMonitor(ApplicationComponent.this);
                }

                @Override
                public void injectEditFragment(EditFragment fragment2) {
                    ApplicationComponent component = ApplicationComponent.this;
                    int corePoolSize = ApplicationComponent.PROVIDER_ID;
                    fragment2.resourcesProvider = component.getResourcesProvider();
                    fragment2.mediaPlayer = ModuleProviders.provideMediaPlayer(ApplicationComponent.this.systemModule);
                    // On first use provideEngine builds the OfflineModule from the shared
                    // EngineModule2 and SyravanEngine; later calls, including from
                    // SolvoDorFullFragment, return that same module.
                    OfflineModuleApi api = provideEngine(ApplicationComponent.this);
                    fragment2.offlineModule = api;
                    MediaEngine conv = ApplicationComponent.this.getSystemInfo();
                    fragment2.mediaEngine = conv;
                    AppSettings prefs = ApplicationComponent.this.getHeadsetStateListener();
                    fragment2.appSettings = prefs;
                    AppDirectories dirs = ApplicationComponent.this.getStorageProvider();
                    fragment2.appDirectories = dirs;
                }

                @Override
                public void injectSaveAndShareFragment(SaveAndShareFragment fragment2) {
                }

                @Override
                public void injectSolvoDorFullFragment(
                        SolvoDorFullFragment fragment2) {
                    ApplicationComponent component = ApplicationComponent.this;
                    int corePoolSize = ApplicationComponent.PROVIDER_ID;
                    AppDirectories dirs = component.getStorageProvider();
                    fragment2.appDirectories = dirs;
                    AppSettings prefs = ApplicationComponent.this.getHeadsetStateListener();
                    fragment2.appSettings = prefs;
                    // A media player per injection, as in injectEditFragment.
                    fragment2.mediaPlayer = ModuleProviders.provideMediaPlayer(ApplicationComponent.this.systemModule);
                    OfflineModuleApi api = provideEngine(ApplicationComponent.this);
                    fragment2.offlineModule = api;
                    // First use builds the RealtimeAudioModule inside provideHeadsetMonitor; later
                    // fragments get the stored one.
                    HeadsetController ctrl = provideHeadsetMonitor(ApplicationComponent.this);
                    fragment2.realtimeAudioModule = ctrl;
                    VoiceProvider provider = ApplicationComponent.this.getRemoteConfig();
                    fragment2.voiceProvider = provider;
                    ApplicationComponent component2 = ApplicationComponent.this;
                    SyravanEngine sdkWrapper = component2.getSdkWrapper();
                    // A new HeadsetMonitorImpl is created per injection, separate from the one
                    // inside the shared RealtimeAudioModule. Both wrap the same SyravanEngine.
                    HeadsetMonitorImpl voiceConverter = new HeadsetMonitorImpl(sdkWrapper);
                    fragment2.voiceConverter = voiceConverter;
                    ResourceProvider screenEvents = ApplicationComponent.this.getResourcesProvider();
                    fragment2.resourceProvider = screenEvents;
                }

                @Override
                public void injectLoginFragment(LoginFragment fragment2) {
                    fragment2.eventBus = ApplicationComponent.this.getEventBus();
                }

                @Override
                public void injectAccountPromoFragment(AccountPromoFragment fragment2) {
                }

                @Override
                public void injectRewardScreenFragment(RewardScreenFragment fragment2) {
                }

                @Override
                public void injectClipsAccountFragment(ClipsAccountFragment fragment2) {
                }

                @Override
                public void injectVideoEffectsSelectorFragment(VideoEffectsSelectorFragment fragment2) {
                    // The analytics field is given the shared ResourceProvider from
                    // getResourcesProvider, the same instance VideoEffectsViewModel (id 22)
                    // receives.
                    fragment2.analytics = ApplicationComponent.this.getResourcesProvider();
                }

                @Override
                public void injectDataUsageFragment(DataUsageFragment fragment2) {
                    // DataUsageFragment and DataUsageViewModel (id 23) receive one and the same
                    // ResourceProvider.
                    fragment2.resourcesProvider = ApplicationComponent.this.getResourcesProvider();
                }

                @Override
                public void injectMediaDetailFragment(MediaDetailFragment fragment2) {
                    // Only a fresh media player is injected; MediaDetailViewModel (id 7) receives
                    // the shared services for this screen.
                    fragment2.mediaPlayer = ModuleProviders.provideMediaPlayer(ApplicationComponent.this.systemModule);
                }

                @Override
                public void injectDevMenuFragment(DevMenuFragment fragment2) {
                    ApplicationComponent component = ApplicationComponent.this;
                    int corePoolSize = ApplicationComponent.PROVIDER_ID;
                    // DevMenuFragment gets the shared VoiceProvider; DevMenuViewModel (id 2)
                    // receives the rest of the dev menu's services.
                    VoiceProvider provider = component.getRemoteConfig();
                    fragment2.voiceProvider = provider;
                }

                @Override
                public DefaultViewModelFactories.InternalFactoryFactory createViewModelFactory() {
                    // Fragment-level factory. It reuses the activity's class names; any other view
                    // model is built by the fragment's own default factory.
                    Application context = ModuleProviders.provideApplication(ApplicationComponent.this.applicationModule);
                    ActivityComponentImpl activityComponent = ActivityComponentImpl.this;
                    // Names come from the enclosing activity component, so activity-level and
                    // fragment-level factories serve the same set of view models from the map.
                    Set<String> viewModelModel = activityComponent.getViewModelClassNames();
                    // Qualified creation through the retained scope, since SavedStateHandleHolder
                    // is an inner class of ActivityRetainedComponentImpl and needs that instance
                    // as its outer object.
                    SavedStateHandleHolder savedState = activityComponent.getActivityRetainedComponent().new SavedStateHandleHolder(null);
                    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(context, viewModelModel, savedState);
                }
            }

        }

        /**
         * Scope for a single SavedStateHandle. It serves the name-to-provider map, and its
         * providers read this scope's handle. Providers are cached in the volatile fields below,
         * one per view model id.
         */
        public final class ViewModelComponentImpl extends BaseViewModelComponent {

            /**
             * Each provider field starts null and is set on the first getHiltViewModelMap call;
             * later calls on this scope reuse the stored provider instead of creating a new one.
             */
            public volatile Provider<AboutYourContentViewModel> aboutYourContentProvider;
            public volatile Provider<AudioGalleryPageViewModel> audioGalleryPageProvider;
            public volatile Provider<DevMenuViewModel> devMenuProvider;
            public volatile Provider<DownloadMediaViewModel> downloadMediaProvider;
            public volatile Provider<EditViewModel> editProvider;
            public volatile Provider<GalleryViewModel> galleryProvider;
            public volatile Provider<MainViewModel> mainProvider;
            public volatile Provider<MediaDetailViewModel> mediaDetailProvider;
            public volatile Provider<OnboardingViewModel> onboardingProvider;
            public volatile Provider<PermissionsViewModel> permissionsProvider;
            public volatile Provider<RecorderViewModel> recorderProvider;
            public volatile Provider<SaveAndShareViewModel> saveAndShareProvider;
            public volatile Provider<SettingsViewModel> settingsProvider;
            public volatile Provider<StartViewModel> startProvider;
            public volatile Provider<TrimMediaViewModel> trimMediaProvider;
            public volatile Provider<VideoGalleryPageViewModel> videoGalleryPageProvider;
            public volatile Provider<SolvoDorViewModel> solvoDorProvider;
            public volatile Provider<WebViewFragmentViewModel> webViewFragmentProvider;
            public volatile Provider<LoginViewModel> loginProvider;
            public volatile Provider<AccountPromoViewModel> accountPromoProvider;
            public volatile Provider<RewardScreenViewModel> rewardScreenProvider;
            public volatile Provider<ClipsAccountViewModel> clipsAccountProvider;
            public volatile Provider<VideoEffectsViewModel> videoEffectsProvider;
            public volatile Provider<DataUsageViewModel> dataUsageProvider;

            /**
             * Read by the view model cases that take a handle (ids 4 to 8, 10, 12, 14, 16 and 22),
             * so each of those view models is built with the handle of the scope that served it.
             */
            public final SavedStateHandle savedStateHandle;

            public ViewModelComponentImpl(SavedStateHandle display, ComponentModule componentModule) {
                this.savedStateHandle = display;
            }

            @Override
            public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
                // One entry per view model, 24 in all. The keys must match getViewModelClassNames
                // exactly.
                MapBuilder<String, Provider<ViewModel>> builder = MapBuilder.newMapBuilder(24);
                // The raw Provider type lets a ViewModelSwitchingProvider of any T be stored and
                // put into a map whose values are Provider<ViewModel>.
                Provider aboutYourContentProvider = this.aboutYourContentProvider;
                if (aboutYourContentProvider == null) {
                    // Each id given here must match its case in ViewModelSwitchingProvider.get. Id
                    // 0 selects AboutYourContentViewModel, id 23 DataUsageViewModel.
                    aboutYourContentProvider = new ViewModelSwitchingProvider<>(0);
                    this.aboutYourContentProvider = aboutYourContentProvider;
                }

                // The factory looks the provider up by the view model's class name, so this key
                // must equal that name exactly. Any typo means the entry is never found.
                builder.put("net.syravan.android.clips.ui.aboutYourContent.AboutYourContentViewModel", aboutYourContentProvider);

                // The remaining blocks repeat the same steps: read the cached field, create and
                // store a provider with the next id if it is null, then put it under its class
                // name. Ids run from 0 to 23 in put order.
                Provider audioGalleryPageProvider = this.audioGalleryPageProvider;
                if (audioGalleryPageProvider == null) {
                    audioGalleryPageProvider = new ViewModelSwitchingProvider<>(1);
                    this.audioGalleryPageProvider = audioGalleryPageProvider;
                }

                builder.put("net.syravan.android.clips.ui.gallery.page.AudioGalleryPageViewModel", audioGalleryPageProvider);

                Provider devMenuProvider = this.devMenuProvider;
                if (devMenuProvider == null) {
                    devMenuProvider = new ViewModelSwitchingProvider<>(2);
                    this.devMenuProvider = devMenuProvider;
                }

                builder.put("net.syravan.android.clips.ui.devmenu.DevMenuViewModel", devMenuProvider);

                Provider downloadMediaProvider = this.downloadMediaProvider;
                if (downloadMediaProvider == null) {
                    downloadMediaProvider = new ViewModelSwitchingProvider<>(3);
                    this.downloadMediaProvider = downloadMediaProvider;
                }

                builder.put("net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaViewModel", downloadMediaProvider);

                Provider editProvider = this.editProvider;
                if (editProvider == null) {
                    // Id 4 builds EditViewModel, the first id whose view model takes this scope's
                    // SavedStateHandle.
                    editProvider = new ViewModelSwitchingProvider<>(4);
                    this.editProvider = editProvider;
                }

                builder.put("net.syravan.android.clips.ui.edit.EditViewModel", editProvider);

                Provider galleryProvider = this.galleryProvider;
                if (galleryProvider == null) {
                    galleryProvider = new ViewModelSwitchingProvider<>(5);
                    this.galleryProvider = galleryProvider;
                }

                builder.put("net.syravan.android.clips.ui.gallery.GalleryViewModel", galleryProvider);

                Provider mainProvider = this.mainProvider;
                if (mainProvider == null) {
                    mainProvider = new ViewModelSwitchingProvider<>(6);
                    this.mainProvider = mainProvider;
                }

                builder.put("net.syravan.android.clips.ui.main.MainViewModel", mainProvider);

                Provider mediaDetailProvider = this.mediaDetailProvider;
                if (mediaDetailProvider == null) {
                    mediaDetailProvider = new ViewModelSwitchingProvider<>(7);
                    this.mediaDetailProvider = mediaDetailProvider;
                }

                builder.put("net.syravan.android.clips.ui.detail.MediaDetailViewModel", mediaDetailProvider);

                Provider onboardingProvider = this.onboardingProvider;
                if (onboardingProvider == null) {
                    onboardingProvider = new ViewModelSwitchingProvider<>(8);
                    this.onboardingProvider = onboardingProvider;
                }

                builder.put("net.syravan.android.clips.ui.onboarding.OnboardingViewModel", onboardingProvider);

                Provider permissionsProvider = this.permissionsProvider;
                if (permissionsProvider == null) {
                    permissionsProvider = new ViewModelSwitchingProvider<>(9);
                    this.permissionsProvider = permissionsProvider;
                }

                builder.put("net.syravan.android.clips.ui.permissions.PermissionsViewModel", permissionsProvider);

                Provider recorderProvider = this.recorderProvider;
                if (recorderProvider == null) {
                    // Id 10 builds RecorderViewModel, the case with the most constructor
                    // arguments.
                    recorderProvider = new ViewModelSwitchingProvider<>(10);
                    this.recorderProvider = recorderProvider;
                }

                builder.put("net.syravan.android.clips.ui.recorder.RecorderViewModel", recorderProvider);

                Provider saveAndShareProvider = this.saveAndShareProvider;
                if (saveAndShareProvider == null) {
                    saveAndShareProvider = new ViewModelSwitchingProvider<>(11);
                    this.saveAndShareProvider = saveAndShareProvider;
                }

                builder.put("net.syravan.android.clips.ui.saveAndShare.SaveAndShareViewModel", saveAndShareProvider);

                Provider settingsProvider = this.settingsProvider;
                if (settingsProvider == null) {
                    settingsProvider = new ViewModelSwitchingProvider<>(12);
                    this.settingsProvider = settingsProvider;
                }

                builder.put("net.syravan.android.clips.ui.settings.SettingsViewModel", settingsProvider);

                Provider startProvider = this.startProvider;
                if (startProvider == null) {
                    startProvider = new ViewModelSwitchingProvider<>(13);
                    this.startProvider = startProvider;
                }

                builder.put("net.syravan.android.clips.ui.start.StartViewModel", startProvider);

                Provider trimMediaProvider = this.trimMediaProvider;
                if (trimMediaProvider == null) {
                    trimMediaProvider = new ViewModelSwitchingProvider<>(14);
                    this.trimMediaProvider = trimMediaProvider;
                }

                builder.put("net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel", trimMediaProvider);

                Provider videoGalleryPageProvider = this.videoGalleryPageProvider;
                if (videoGalleryPageProvider == null) {
                    videoGalleryPageProvider = new ViewModelSwitchingProvider<>(15);
                    this.videoGalleryPageProvider = videoGalleryPageProvider;
                }

                builder.put("net.syravan.android.clips.ui.gallery.page.VideoGalleryPageViewModel", videoGalleryPageProvider);

                Provider solvoDorProvider = this.solvoDorProvider;
                if (solvoDorProvider == null) {
                    solvoDorProvider = new ViewModelSwitchingProvider<>(16);
                    this.solvoDorProvider = solvoDorProvider;
                }

                builder.put("net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel", solvoDorProvider);

                Provider webViewFragmentProvider = this.webViewFragmentProvider;
                if (webViewFragmentProvider == null) {
                    webViewFragmentProvider = new ViewModelSwitchingProvider<>(17);
                    this.webViewFragmentProvider = webViewFragmentProvider;
                }

                builder.put("net.syravan.android.clips.ui.webview.WebViewFragmentViewModel", webViewFragmentProvider);

                Provider loginProvider = this.loginProvider;
                if (loginProvider == null) {
                    loginProvider = new ViewModelSwitchingProvider<>(18);
                    this.loginProvider = loginProvider;
                }

                builder.put("net.syravan.android.clips.ui.account.login.LoginViewModel", loginProvider);

                Provider accountPromoProvider = this.accountPromoProvider;
                if (accountPromoProvider == null) {
                    accountPromoProvider = new ViewModelSwitchingProvider<>(19);
                    this.accountPromoProvider = accountPromoProvider;
                }

                builder.put("net.syravan.android.clips.ui.account.promo.AccountPromoViewModel", accountPromoProvider);

                Provider rewardScreenProvider = this.rewardScreenProvider;
                if (rewardScreenProvider == null) {
                    rewardScreenProvider = new ViewModelSwitchingProvider<>(20);
                    this.rewardScreenProvider = rewardScreenProvider;
                }

                builder.put("net.syravan.android.clips.ui.account.rewardScreen.RewardScreenViewModel", rewardScreenProvider);

                Provider clipsAccountProvider = this.clipsAccountProvider;
                if (clipsAccountProvider == null) {
                    // Id 21 builds ClipsAccountViewModel, which shares the SessionManager with id
                    // 22.
                    clipsAccountProvider = new ViewModelSwitchingProvider<>(21);
                    this.clipsAccountProvider = clipsAccountProvider;
                }

                builder.put("net.syravan.android.clips.ui.account.clipsAccount.ClipsAccountViewModel", clipsAccountProvider);

                Provider videoEffectsProvider = this.videoEffectsProvider;
                if (videoEffectsProvider == null) {
                    videoEffectsProvider = new ViewModelSwitchingProvider<>(22);
                    this.videoEffectsProvider = videoEffectsProvider;
                }

                builder.put("net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsViewModel", videoEffectsProvider);

                Provider dataUsageProvider = this.dataUsageProvider;
                if (dataUsageProvider == null) {
                    dataUsageProvider = new ViewModelSwitchingProvider<>(23);
                    this.dataUsageProvider = dataUsageProvider;
                }

                builder.put("net.syravan.android.clips.ui.settings.dataUsage.DataUsageViewModel", dataUsageProvider);
                // With the 24 puts above, the empty branch is not reached. Callers always get a
                // read-only map.
                return builder.build();
            }

            // Builds the view model registered under providerId in getHiltViewModelMap.
            public final class ViewModelSwitchingProvider<T> implements Provider<T> {
                /**
                 * Fixed at construction. It selects the switch case in get, so one provider object
                 * always builds the same view model type.
                 */
                public final int providerId;

                public ViewModelSwitchingProvider(int n) {
                    this.providerId = n;
                }

                @Override
                public T get() {
                    switch (providerId) {
                        // AboutYourContentViewModel gets a new MediaTypeState around the shared
                        // EventDispatcher.
                        case 0: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            MediaTypeState mediaTypeState = new MediaTypeState(eventDispatcher);
                            return (T) new AboutYourContentViewModel(mediaTypeState);
                        }

                        case 1: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            // The first request here may also build the VoiceProvider chain,
                            // because the repository is built on top of it.
                            ClipsMediaRepository clipsMediaRepository = component.getVoiceProvider();
                            return (T) new AudioGalleryPageViewModel(clipsMediaRepository);
                        }

                        case 2: {
                            // Going through
                            // getActivityRetainedComponent().getApplicationComponent() reaches the
                            // same object as ApplicationComponent.this, so these calls return the
                            // same shared services as the shorter path used in other cases.
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            AppSettings settings = getActivityRetainedComponent().getApplicationComponent().getHeadsetStateListener();
                            ClipsMediaRepository clipsMediaRepository = getActivityRetainedComponent().getApplicationComponent().getVoiceProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            SyravanEngine sdkWrapper = component.getSdkWrapper();
                            // A new HeadsetMonitorImpl per DevMenuViewModel, wrapping the shared
                            // SyravanEngine, separate from the one held inside the
                            // RealtimeAudioModule.
                            HeadsetMonitorImpl voiceConverter = new HeadsetMonitorImpl(sdkWrapper);
                            CameraProbe cameraProbe = getActivityRetainedComponent().getApplicationComponent().getConnectivityChecker();
                            Initializer audioEffectsProvider = getActivityRetainedComponent().getApplicationComponent().getAudioEffectsProvider();
                            return (T) new DevMenuViewModel(
                                    resourceProvider,
                                    settings,
                                    clipsMediaRepository,
                                    voiceConverter,
                                    cameraProbe,
                                    audioEffectsProvider);
                        }

                        case 3: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            // DownloadMediaViewModel needs only the shared ResourceProvider.
                            return (T) new DownloadMediaViewModel(resourceProvider);
                        }

                        case 4: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            VoiceProvider voiceProvider = getActivityRetainedComponent().getApplicationComponent().getRemoteConfig();
                            EventDispatcher eventDispatcher = getActivityRetainedComponent().getApplicationComponent().getAppStorage();
                            MediaItemState mediaItemState = new MediaItemState(eventDispatcher);
                            // savedStateHandle resolves to the enclosing scope's field, so two
                            // edit screens with different handles get separate saved state.
                            return (T) new EditViewModel(resourceProvider, voiceProvider, mediaItemState, savedStateHandle);
                        }

                        case 5: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            ClipsMediaRepository clipsMediaRepository = getActivityRetainedComponent().getApplicationComponent().getVoiceProvider();
                            EventDispatcher eventDispatcher = getActivityRetainedComponent().getApplicationComponent().getAppStorage();
                            // A new CardClickTracker per view model, wrapping the shared
                            // dispatcher.
                            CardClickTracker tracking = new CardClickTracker(eventDispatcher);
                            component = getActivityRetainedComponent().getApplicationComponent();
                            // The bus is requested after the tracker is made; order does not
                            // matter here, because each getter fills only its own holder and its
                            // dependencies.
                            EventBus eventBus = component.getEventBus();
                            return (T) new GalleryViewModel(
                                    resourceProvider,
                                    clipsMediaRepository,
                                    tracking,
                                    eventBus,
                                    savedStateHandle);
                        }

                        case 6: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider2 = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings2 = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            ConfigManager configManager = component.getAnalyticsTracker();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new ClipsDispatcher wrapping the shared EventDispatcher.
                            ClipsDispatcher clipsDispatcher = new ClipsDispatcher(eventDispatcher);
                            component = getActivityRetainedComponent().getApplicationComponent();
                            VoiceProvider voiceProvider2 = component.getRemoteConfig();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            // Returns the same dispatcher wrapped in clipsDispatcher above, since
                            // getAppStorage hands back the stored instance. MainViewModel
                            // therefore receives it both wrapped and directly.
                            eventDispatcher = component.getAppStorage();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventBus eventBus = component.getEventBus();
                            return (T) new MainViewModel(
                                    resourceProvider2,
                                    settings2,
                                    configManager,
                                    clipsDispatcher,
                                    voiceProvider2,
                                    eventDispatcher,
                                    eventBus,
                                    savedStateHandle);
                        }

                        case 7: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            // Requesting the repository may first build the VoiceProvider, which
                            // needs the ResourceProvider and ConfigManager; the later
                            // getRemoteConfig call then returns that same provider.
                            ClipsMediaRepository clipsMediaRepository = component.getVoiceProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppDirectories provider = component.getStorageProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            VoiceProvider voiceProvider = component.getRemoteConfig();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            MediaEngine mediaEngine = component.getSystemInfo();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new BookmarkState per view model, wrapping the shared dispatcher.
                            BookmarkState mediaPickerState = new BookmarkState(eventDispatcher);
                            return (T) new MediaDetailViewModel(
                                    resourceProvider,
                                    clipsMediaRepository,
                                    settings,
                                    provider,
                                    voiceProvider,
                                    mediaEngine,
                                    mediaPickerState,
                                    savedStateHandle);
                        }

                        case 8: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new CarrouselEventTracker per view model, wrapping the shared
                            // dispatcher.
                            CarrouselEventTracker carrouselEventTracker = new CarrouselEventTracker(eventDispatcher);
                            return (T) new OnboardingViewModel(resourceProvider, settings, carrouselEventTracker, savedStateHandle);
                        }

                        case 9: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // PermissionsViewModel receives only a new MediaTypeHolder around the
                            // shared dispatcher.
                            MediaTypeHolder mediaTypeHolder = new MediaTypeHolder(eventDispatcher);
                            return (T) new PermissionsViewModel(mediaTypeHolder);
                        }

                        case 10: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            // RecorderViewModel shares the CameraProbe with DevMenuViewModel and
                            // with voiceHelper in injectActivityDependencies.
                            CameraProbe cameraProbe = component.getConnectivityChecker();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            ResourceProvider resourceProvider3 = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings3 = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppDirectories provider = component.getStorageProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            VoiceProvider voiceProvider2 = component.getRemoteConfig();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            MediaEngine mediaEngine = component.getSystemInfo();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new EventDispatcherHolder per view model; VideoEffectsViewModel
                            // (id 22) builds its own holder around the same dispatcher.
                            EventDispatcherHolder eventHolder = new EventDispatcherHolder(eventDispatcher);
                            component = getActivityRetainedComponent().getApplicationComponent();
                            ConfigManager configManager = component.getAnalyticsTracker();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventBus eventBus = component.getEventBus();
                            return (T) new RecorderViewModel(
                                    cameraProbe,
                                    resourceProvider3,
                                    settings3,
                                    provider,
                                    voiceProvider2,
                                    mediaEngine,
                                    eventHolder,
                                    configManager,
                                    eventBus,
                                    savedStateHandle);
                        }

                        case 11: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            VoiceProvider voiceProvider = component.getRemoteConfig();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            ClipsMediaRepository clipsMediaRepository = component.getVoiceProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppDirectories provider = component.getStorageProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            MediaEngine mediaEngine = component.getSystemInfo();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new TrimState wraps the dispatcher. SaveAndShareViewModel is one
                            // of the cases that take no SavedStateHandle.
                            TrimState trimState = new TrimState(eventDispatcher);
                            return (T) new SaveAndShareViewModel(
                                    resourceProvider,
                                    voiceProvider,
                                    clipsMediaRepository,
                                    settings,
                                    provider,
                                    mediaEngine,
                                    trimState);
                        }

                        case 12: {
                            // The local copies the scope's field, so this case passes the same
                            // handle the other cases use. SettingsViewModel takes it as its first
                            // argument rather than its last.
                            SavedStateHandle savedStateHandle = ViewModelComponentImpl.this.savedStateHandle;
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            AppSettings settings = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            ConfigManager configManager = getActivityRetainedComponent().getApplicationComponent().getAnalyticsTracker();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventBus eventBus = component.getEventBus();
                            return (T) new SettingsViewModel(savedStateHandle, settings, eventDispatcher, configManager, eventBus);
                        }

                        case 13: {
                            // StartViewModel needs only the Application context, so building it
                            // fills none of the shared holders.
                            Application context = ModuleProviders.provideApplication(ApplicationComponent.this.applicationModule);
                            return (T) new StartViewModel(context);
                        }

                        case 14: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            MediaEngine mediaEngine = component.getSystemInfo();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new RecordingState per view model, wrapping the shared dispatcher.
                            RecordingState recordingState = new RecordingState(eventDispatcher);
                            return (T) new TrimMediaViewModel(resourceProvider, mediaEngine, recordingState, savedStateHandle);
                        }

                        case 15: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            // Shares the repository with AudioGalleryPageViewModel (id 1), so both
                            // gallery pages read one ClipsMediaRepository.
                            ClipsMediaRepository clipsMediaRepository = component.getVoiceProvider();
                            return (T) new VideoGalleryPageViewModel(clipsMediaRepository);
                        }

                        case 16: {
                            ApplicationComponent component = getActivityRetainedComponent().getApplicationComponent();
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            ResourceProvider resourceProvider = component.getResourcesProvider();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            AppSettings settings = component.getHeadsetStateListener();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            VoiceProvider voiceProvider = component.getRemoteConfig();
                            component = getActivityRetainedComponent().getApplicationComponent();
                            EventDispatcher eventDispatcher = component.getAppStorage();
                            // A new VoiceEffectState per view model, wrapping the shared
                            // dispatcher.
                            VoiceEffectState voiceEffectState = new VoiceEffectState(eventDispatcher);
                            return (T) new SolvoDorViewModel(resourceProvider, settings, voiceProvider, voiceEffectState, savedStateHandle);
                        }

                        case 17: {
                            ApplicationComponent component = ApplicationComponent.this;
                            int corePoolSize = ApplicationComponent.PROVIDER_ID;
                            // WebViewFragmentViewModel needs only the shared EventBus.
                            EventBus eventBus = component.getEventBus();
                            return (T) new WebViewFragmentViewModel(eventBus);
                        }

                        case 18: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // A new LoginBundleProvider per view model, as in ids 19 and 20. The
                            // ResourceProvider, EventDispatcher and EventBus are the shared
                            // holders.
                            return (T) new LoginViewModel(new LoginBundleProvider(), component.getResourcesProvider(),
                                    component.getAppStorage(), component.getEventBus());
                        }

                        case 19: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // Same arguments as id 18 without the EventBus.
                            return (T) new AccountPromoViewModel(new LoginBundleProvider(), component.getResourcesProvider(),
                                    component.getAppStorage());
                        }

                        case 20: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // Same arguments as id 18, each LoginBundleProvider again new.
                            return (T) new RewardScreenViewModel(new LoginBundleProvider(), component.getResourcesProvider(),
                                    component.getAppStorage(), component.getEventBus());
                        }

                        case 21: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // GetUserUseCase is new per view model, while the SessionManager is
                            // the one shared holder that VideoEffectsViewModel (id 22) also
                            // receives.
                            return (T) new ClipsAccountViewModel(component.getResourcesProvider(), component.getAppStorage(),
                                    component.getEventBus(), new GetUserUseCase(), component.getSessionManager());
                        }

                        case 22: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // The first request builds the VideoEffectsProvider, together with its
                            // downloader and executor, and may build the ResourceProvider,
                            // ConfigManager, SessionManager and EventBus under its lock.
                            return (T) new VideoEffectsViewModel(savedStateHandle, component.getVideoEffectsProvider(),
                                    component.getResourcesProvider(), component.getSessionManager(),
                                    new EventDispatcherHolder(component.getAppStorage()), component.getEventBus());
                        }

                        case 23: {
                            ApplicationComponent component = ApplicationComponent.this;
                            // Shares the VideoEffectsProvider with id 22, so both screens use one
                            // provider and one executor.
                            return (T) new DataUsageViewModel(component.getVideoEffectsProvider(), component.getEventBus(),
                                    component.getAppStorage(), component.getResourcesProvider());
                        }

                        default: {
                            int id = providerId;
                            // Reached only for an id outside 0 to 23, which getHiltViewModelMap
                            // never creates.
                            throw new AssertionError(id);
                        }
                    }
                }
            }

            final ActivityRetainedComponentImpl getActivityRetainedComponent() {
                // Gives the switching providers a path back to the retained scope and, through it,
                // to the application component; that path ends at the same object as
                // ApplicationComponent.this.
                return ActivityRetainedComponentImpl.this;
            }

        }

        final ApplicationComponent getApplicationComponent() {
            // Returns the outer component that owns every shared holder, used by the view model
            // cases to fetch services.
            return ApplicationComponent.this;
        }

    }

    /**
     * Static lazy accessor that takes the component explicitly. It uses the same lock-and-recheck
     * steps as the instance getters, so EditFragment and SolvoDorFullFragment receive one shared
     * OfflineModule per component.
     */
    public static OfflineModuleApi provideEngine(
            ApplicationComponent applicationComponent) {
        Object temp = applicationComponent.engine;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = applicationComponent.engine;
                if (temp instanceof MemoizedSentinel) {
                    ApplicationComponent component = applicationComponent;
                    // EngineModule2 is requested first; building it creates the SyravanEngine if
                    // needed, so both arguments wrap one engine.
                    EngineModule2 engineModule = component.getEngineModuleProvider();
                    SyravanEngine sdkWrapper = component.getSdkWrapper();
                    temp = new OfflineModule(engineModule, sdkWrapper);
                    // Throws if building the module re-entered this path and stored a different
                    // object in engine.
                    DoubleCheck.reentrantCheck(applicationComponent.engine, temp);
                    applicationComponent.engine = temp;
                }
            }
        }
        return (OfflineModuleApi) temp;
    }

    /**
     * Builds one RealtimeAudioModule per component from the context, a HeadsetMonitorImpl made
     * inside this lock, and the shared EngineModule2 and SyravanEngine.
     */
    public static HeadsetController provideHeadsetMonitor(
            ApplicationComponent application) {
        Object temp = application.headsetMonitor;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = application.headsetMonitor;
                if (temp instanceof MemoizedSentinel) {
                    ApplicationComponent component = application;
                    Application context = ModuleProviders.provideApplication(component.applicationModule);
                    SyravanEngine sdkWrapper = component.getSdkWrapper();
                    // This monitor lives inside the stored RealtimeAudioModule. The ones built in
                    // injectSolvoDorFullFragment and the dev menu case are separate objects.
                    HeadsetMonitorImpl headsetStateListener = new HeadsetMonitorImpl(sdkWrapper);
                    EngineModule2 engineModule = application.getEngineModuleProvider();
                    // getSdkWrapper returns the stored engine, so engineSdkWrapper is the same
                    // object already wrapped by the monitor two lines up.
                    SyravanEngine engineSdkWrapper = application.getSdkWrapper();
                    temp = new RealtimeAudioModule(
                            context,
                            headsetStateListener,
                            engineModule,
                            engineSdkWrapper);
                    // Throws if building the module re-entered this path and stored a different
                    // object in headsetMonitor.
                    DoubleCheck.reentrantCheck(application.headsetMonitor, temp);
                    application.headsetMonitor = temp;
                }
            }
        }

        return (HeadsetController) temp;
    }

    /**
     * Returns the shared Initializer. Building it first builds the SyravanEngine.
     */
    public final Initializer getAudioEffectsProvider() {
        Object temp = this.audioEffectsProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.audioEffectsProvider;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    // getSdkWrapper takes no further lock, so nesting the engine's lock inside
                    // this one cannot form a lock cycle.
                    SyravanEngine sdkWrapper = this.getSdkWrapper();
                    temp = new DefaultInitializer(context, sdkWrapper);
                    DoubleCheck.reentrantCheck(this.audioEffectsProvider, temp);
                    this.audioEffectsProvider = temp;
                }
            }
        }
        return (Initializer) temp;
    }

    public final ResourceProvider getResourcesProvider() {
        // Builds an AndroidResourceProvider from the Application context. It depends on no other
        // holder, so it never takes a second lock.
        Object temp = this.resourcesProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.resourcesProvider;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new AndroidResourceProvider(context);
                    DoubleCheck.reentrantCheck(this.resourcesProvider, temp);
                    this.resourcesProvider = temp;
                }
            }
        }

        return (ResourceProvider) temp;
    }

    public final EventBus getEventBus() {
        // The bus comes from ModuleProviders.provideEventBus and depends on no other holder. It
        // sits at the end of the ConfigManager chain, so it is often filled as a side effect of
        // other getters.
        Object temp = this.eventBus;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.eventBus;
                if (temp instanceof MemoizedSentinel) {
                    temp = ModuleProviders.provideEventBus(this.eventBusModule);
                    DoubleCheck.reentrantCheck(this.eventBus, temp);
                    this.eventBus = temp;
                }
            }
        }
        return (EventBus) temp;
    }

    /**
     * Returns the shared sign-in session, the one the account screen and the video effects share.
     */
    public final SessionManager getSessionManager() {
        Object temp = this.sessionManager;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.sessionManager;
                if (temp instanceof MemoizedSentinel) {
                    // Built with no arguments, so its lock nests inside the VideoEffectsProvider
                    // lock without taking any further lock.
                    temp = new SessionManager();
                    DoubleCheck.reentrantCheck(this.sessionManager, temp);
                    this.sessionManager = temp;
                }
            }
        }
        return (SessionManager) temp;
    }

    /**
     * Returns the shared VideoEffectsProvider (one download thread for the effects picker and the
     * data usage screen). While this lock is held it builds the ResourceProvider, the ConfigManager,
     * the session and the EventBus.
     */
    public final VideoEffectsProvider getVideoEffectsProvider() {
        Object temp = this.videoEffectsProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.videoEffectsProvider;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    // None of the getters called here calls back into getVideoEffectsProvider, so
                    // the nested locks have no cycle. The downloader and the single-thread
                    // executor are created once, when this holder is filled, and shared by every
                    // later caller.
                    temp = new VideoEffectsProvider(context, getResourcesProvider(), getAnalyticsTracker(),
                            getSessionManager(), getEventBus(), new VideoEffectDownloader(), Executors.newSingleThreadExecutor());
                    DoubleCheck.reentrantCheck(this.videoEffectsProvider, temp);
                    this.videoEffectsProvider = temp;
                }
            }
        }
        return (VideoEffectsProvider) temp;
    }

    public final ConfigManager getAnalyticsTracker() {
        // Builds the ConfigManager from the context and the shared EventBus, filling the bus first
        // if needed. The third constructor argument is passed as null.
        Object temp = this.analyticsTracker;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.analyticsTracker;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    EventBus eventBus = this.getEventBus();
                    temp = new FirebaseRemoteConfigManager(context, eventBus, null);
                    DoubleCheck.reentrantCheck(this.analyticsTracker, temp);
                    this.analyticsTracker = temp;
                }
            }
        }

        return (ConfigManager) temp;
    }

    public final VoiceProvider getRemoteConfig() {
        // First use may fill four holders, each under its own lock. Creation order is
        // resourcesProvider, then eventBus, then analyticsTracker, then this one, because the
        // VoiceProvider needs the ResourceProvider and the ConfigManager, and the ConfigManager
        // needs the bus.
        Object temp = this.remoteConfig;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.remoteConfig;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    ResourceProvider provider = this.getResourcesProvider();
                    ConfigManager remoteConfigManager = this.getAnalyticsTracker();
                    temp = new RemoteConfigVoiceProvider(context, provider, remoteConfigManager);
                    DoubleCheck.reentrantCheck(this.remoteConfig, temp);
                    this.remoteConfig = temp;
                }
            }
        }

        return (VoiceProvider) temp;
    }

    public final ElapsedTimeProvider getElapsedTimeProvider() {
        // A SystemElapsedTimeProvider with no dependencies. In this class it is requested only by
        // the recorder build in injectRecorderFragment.
        Object temp = this.elapsedTimeProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.elapsedTimeProvider;
                if (temp instanceof MemoizedSentinel) {
                    temp = new SystemElapsedTimeProvider();
                    DoubleCheck.reentrantCheck(this.elapsedTimeProvider, temp);
                    this.elapsedTimeProvider = temp;
                }
            }
        }
        return (ElapsedTimeProvider) temp;
    }

    public final SyravanEngine getSdkWrapper() {
        // Root of the engine graph. SyravanEngineAdapter takes no arguments, and the
        // EngineModule2, Initializer, OfflineModule, RealtimeAudioModule, recorder and every
        // HeadsetMonitorImpl built in this class wrap this one instance.
        Object temp = this.sdkWrapper;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.sdkWrapper;
                if (temp instanceof MemoizedSentinel) {
                    temp = new SyravanEngineAdapter();
                    DoubleCheck.reentrantCheck(this.sdkWrapper, temp);
                    this.sdkWrapper = temp;
                }
            }
        }
        return (SyravanEngine) temp;
    }

    /**
     * EngineModule wraps the shared SyravanEngine. provideEngine, provideHeadsetMonitor and the
     * recorder build all read this same instance.
     */
    public final EngineModule2 getEngineModuleProvider() {
        Object temp = this.engineModuleProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.engineModuleProvider;
                if (temp instanceof MemoizedSentinel) {
                    // The engine's lock is taken inside this one; getSdkWrapper never calls back
                    // here.
                    SyravanEngine sdkWrapper = this.getSdkWrapper();
                    temp = new EngineModule(sdkWrapper);
                    DoubleCheck.reentrantCheck(this.engineModuleProvider, temp);
                    this.engineModuleProvider = temp;
                }
            }
        }
        return (EngineModule2) temp;
    }

    public final AppSettings getHeadsetStateListener() {
        // SharedPrefsAppSettings on the Application context. Every AppSettings field filled in
        // this class, including voiceSettings in injectActivityDependencies, gets this one
        // instance.
        Object temp = this.headsetStateListener;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.headsetStateListener;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new SharedPrefsAppSettings(context);
                    DoubleCheck.reentrantCheck(this.headsetStateListener, temp);
                    this.headsetStateListener = temp;
                }
            }
        }
        return (AppSettings) temp;
    }

    public final AppDirectories getStorageProvider() {
        // AppDirectoriesImpl on the Application context. It is shared by the edit and SolvoDor
        // fragments, by the media detail, recorder and save-and-share view models, and by
        // storageManager in injectActivityDependencies.
        Object temp = this.storageProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.storageProvider;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new AppDirectoriesImpl(context);
                    DoubleCheck.reentrantCheck(this.storageProvider, temp);
                    this.storageProvider = temp;
                }
            }
        }
        return (AppDirectories) temp;
    }

    public final EventDispatcher getAppStorage() {
        // A MultipleEventDispatcher built with an empty set. Every tracker, state and dispatcher
        // wrapper created in this class wraps this single instance.
        Object temp = this.appStorage;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.appStorage;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new MultipleEventDispatcher(context, Collections.emptySet());
                    DoubleCheck.reentrantCheck(this.appStorage, temp);
                    this.appStorage = temp;
                }
            }
        }
        return (EventDispatcher) temp;
    }

    public final MediaEngine getSystemInfo() {
        // The one MediaEngine, an FFMpegMediaConverter on the Application context. It is shared by
        // editing, media detail, recorder, trim and save-and-share, and by mediaConverter in
        // injectActivityDependencies.
        Object temp = this.systemInfo;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.systemInfo;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new FFMpegMediaConverter(context);
                    DoubleCheck.reentrantCheck(this.systemInfo, temp);
                    this.systemInfo = temp;
                }
            }
        }
        return (MediaEngine) temp;
    }

    public final CameraProbe getConnectivityChecker() {
        // One CameraDetector, read by the recorder and dev menu view models and by voiceHelper in
        // injectActivityDependencies.
        Object temp = this.connectivityChecker;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.connectivityChecker;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    temp = new CameraDetector(context);
                    DoubleCheck.reentrantCheck(this.connectivityChecker, temp);
                    this.connectivityChecker = temp;
                }
            }
        }
        return (CameraProbe) temp;
    }

    public final ClipsMediaRepository getVoiceProvider() {
        // Builds ClipsMediaRepositoryImpl on the VoiceProvider, so a first call here can fill
        // remoteConfig, resourcesProvider, analyticsTracker and eventBus before this holder.
        Object temp = this.voiceProvider;
        if (temp instanceof MemoizedSentinel) {
            synchronized (temp) {
                temp = this.voiceProvider;
                if (temp instanceof MemoizedSentinel) {
                    Application context = ModuleProviders.provideApplication(this.applicationModule);
                    VoiceProvider voiceProvider = this.getRemoteConfig();
                    temp = new ClipsMediaRepositoryImpl(context, voiceProvider);
                    DoubleCheck.reentrantCheck(this.voiceProvider, temp);
                    this.voiceProvider = temp;
                }
            }
        }
        return (ClipsMediaRepository) temp;
    }

    /**
     * Builder returned by newActivityRetainedBuilder. It takes no inputs, and each build gives an
     * independent retained scope tied to this component.
     */
    public final class ApplicationComponentBuilder implements ActivityRetainedComponentBuilder {
        public ApplicationComponentBuilder(ComponentModule componentModule) {
        }

        @Override
        public ActivityRetainedComponentImpl build() {
            return new ActivityRetainedComponentImpl(null);
        }
    }

}
