/*
 * Holds the app-wide dependency container and runs startup in stages, timing each step.
 * initMidCriticalLibs prepares storage, then sets up the Syravan SDK, remote config, the media
 * converter and cached voices in that order, and finally publishes voicesReady.
 * initLowCriticalLibs only publishes sdkReady. The timings map is read later by the reporting
 * coroutine, which looks for the keys written here. All Components fields are lateinit, so they
 * must be assigned before any init method or onTerminate runs, or access throws
 * UninitializedPropertyAccessException.
 */
package app.application

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.clips.analytics.events.ViewDispatcher
import app.clips.camera.CameraProbe
import app.features.FeatureFlag
import app.clips.media.ClipsMediaRepository
import app.preferences.AppSettings
import app.storage.AppDirectories
import app.voices.remote.VoiceProvider
import app.clips.keys.StringConstants
import app.network.NetworkStateHelper
import app.media.core.common.logging.logger.LoggerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import r.a.a.d.e.init.Initializer
import app.analytics.EventDispatcher
import app.config.ConfigManager
import app.media.ffmpeg.MediaEngine
import java.io.File

open class ClipsApplication : Application() {

    val components = Components()
    /**
     * Both flags are read inside initMidCriticalLibs, so they must be set before it runs to have
     * any effect.
     */
    var forceUpdateVoices = false
    var clearStorageOnStart = false
    var isTerminated = false

    /**
     * Maps a step name to its duration in milliseconds. A repeated name overwrites the earlier
     * value, so running initMidCriticalLibs twice keeps only the latest figures.
     */
    val timings = mutableMapOf<String, Long>()
    fun recordTiming(name: String, ms: Long) {
        timings[name] = ms
    }

    fun interface ComponentsCallback {
        fun onComponentsReady(components: Components)
    }

    /**
     * Holds a reference for all application dependencies.
     */
    class Components {
        lateinit var crashReporter: EventDispatcher
        lateinit var syravanSDK: Initializer
        lateinit var events: ViewDispatcher
        lateinit var voiceProvider: VoiceProvider
        lateinit var storageManager: AppDirectories
        lateinit var mediaConverter: MediaEngine
        lateinit var voiceHelper: CameraProbe
        lateinit var voiceDataStore: ClipsMediaRepository
        lateinit var voiceSettings: AppSettings
        lateinit var remoteConfigManager: ConfigManager
        lateinit var networkStateHelper: NetworkStateHelper
    }


    /**
     * These LiveData objects hold no value until the init methods set them, so observers receive
     * nothing before then.
     */
    val storageReady = MutableLiveData<Boolean>()

    val voicesReady = MutableLiveData<Boolean>()

    val sdkReady = MutableLiveData<Boolean>()


    suspend fun initMidCriticalLibs() {
        LoggerHolder.logger?.log("ClipsApplication", "initMidCriticalLibs() ->")
        val startTime = System.currentTimeMillis()
        var start = System.currentTimeMillis()
        var duration = 0L

        initStorage(clearStorageOnStart)
        recordTiming("Storage", System.currentTimeMillis() - start)

        start = System.currentTimeMillis()
        var msg = "initSyravanSDK(forceUpdateVoices = $forceUpdateVoices)"
        LoggerHolder.logger?.log("ClipsApplication", msg)

        // The local cacheDir shadows the Application property only after this line, so the
        // right-hand side still uses the app cache directory. The SDK therefore gets a Syravan
        // subfolder inside it.
        val cacheDir = File(cacheDir, "Syravan")
        components.syravanSDK.initialize(StringConstants.sdkKey, cacheDir, forceUpdateVoices)


        msg = "SyravanSDK version = ${components.syravanSDK.version}"
        LoggerHolder.logger?.log("ClipsApplication", msg)
        duration = System.currentTimeMillis() - start
        recordTiming("SyravanSDK", duration)


        start = System.currentTimeMillis()
        LoggerHolder.logger?.log("ClipsApplication", "initRemoteConfig()")
        val enabledFlags = FeatureFlag.values()
            // Filter only the feature flags that are enabled.
            .filter { it.enabled }
            .toSet()
        // The RemoteConfig timing covers only this call, not the callback. On success, the
        // callback refreshes voices from both remote and cache, and this can happen after
        // voicesReady is already true.
        components.remoteConfigManager.initAsync(enabledFlags) { isOk ->
            if (isOk) {
                components.voiceProvider.refreshVoices(fromRemote = true, fromCache = true)
            }
        }
        duration = System.currentTimeMillis() - start
        recordTiming("RemoteConfig", duration)

        start = System.currentTimeMillis()
        LoggerHolder.logger?.log("ClipsApplication", "initMediaConverter()")
        components.mediaConverter.initialize()
        duration = System.currentTimeMillis() - start
        recordTiming("MediaConverter", duration)


        start = System.currentTimeMillis()

        // This cache-only refresh runs whatever the remote-config outcome.
        components.voiceProvider.refreshVoices(
            fromRemote = false,
            fromCache = true
        )

        duration = System.currentTimeMillis() - start
        recordTiming("Voices", duration)
        // Setting value directly instead of posting it requires the main thread, so this coroutine
        // must resume on the main dispatcher.
        voicesReady.value = true
        // Measured from startTime, so this total includes storage setup and all steps above.
        recordTiming("_MidCriticalLibs", System.currentTimeMillis() - startTime)
    }
    
    suspend fun initLowCriticalLibs() {
        LoggerHolder.logger?.log("ClipsApplication", "initLowCriticalLibs() ->")
        val startTime = System.currentTimeMillis()
        var duration = 0L


        // Same main-thread requirement as voicesReady; this stage does nothing else besides
        // timing.
        sdkReady.value = true
        duration = System.currentTimeMillis() - startTime
        recordTiming("_LowCriticalLibs", duration)
    }


    suspend fun initStorage(clear: Boolean) {
        LoggerHolder.logger?.log("ClipsApplication", "initStorage()")
        components.storageManager.let { storageManager ->
            storageManager.createDirectories()
            storageManager.deleteObsoleteDirs()
            // Only clears when asked; initMidCriticalLibs passes clearStorageOnStart here.
            if (clear) storageManager.clearRecordingCache()

            // The removal runs on the IO dispatcher, and initStorage suspends until it completes,
            // so the Storage timing includes it.
            withContext(Dispatchers.IO) { RemovePendingMediasSuspend(this@ClipsApplication)() }
        }
    }



    /**
     * Android calls onTerminate only in emulated processes, not on production devices. The network
     * scope is cancelled before its callback is unregistered, and then remote config, the SDK and
     * the converter are released.
     */
    override fun onTerminate() {
        super.onTerminate()
        LoggerHolder.logger?.log("ClipsApplication", "onTerminate()")
        val networkStateHelper = components.networkStateHelper
        networkStateHelper.scope.cancel()
        networkStateHelper.connectivityManager.unregisterNetworkCallback(networkStateHelper.networkCallback)

        LoggerHolder.logger?.log("ClipsApplication", "destroyRemoteConfig()")
        components.remoteConfigManager.destroy()

        components.syravanSDK.cleanup()

        LoggerHolder.logger?.log("ClipsApplication", "destroyMediaConverter()")
        components.mediaConverter.destroy()
    }
}
