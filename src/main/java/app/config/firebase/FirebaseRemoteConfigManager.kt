/*
 * Fetches remote configuration from Firebase and resolves values by key, keeping chosen values in
 * private SharedPreferences across runs. initAsync launches a background coroutine that applies
 * the fetch settings, runs fetchAndActivate, copies each caching key's fetched value into
 * preferences and posts RemoteConfigFetchedEvent, then hands the outcome to the callback. Lookups
 * go through resolveValue, which prefers a stored copy, then a fetched value, then the caller's
 * default. The initialized flag is the state shared between that coroutine and lookups on other
 * threads.
 */
package app.config.firebase

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.config.ConfigKey
import app.config.ConfigManager
import app.config.ConfigValue
import app.config.RemoteConfigValue
import app.features.FeatureFlag
import app.media.core.common.logging.logger.LoggerHolder
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus

/**
 * An implementation of the [ConfigManager] backed by Firebase
 */
@Suppress("MemberVisibilityCanBePrivate")
open class FirebaseRemoteConfigManager(
    application: Application,
    private val eventBus: EventBus,
    private val fetchTimeout: Long? = null
) : ConfigManager {

    /**
     * Written on the IO coroutine and read by lookups on any thread, hence volatile; it turns true
     * once settings apply, even if the fetch later fails.
     */
    @Volatile
    private var initialized: Boolean = false

    // settings builder: minimum fetch interval and optional fetch timeout in seconds
    private val firebaseConfig: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().apply {
        setMinimumFetchIntervalInSeconds(Long.MAX_VALUE)
        if (fetchTimeout != null) {
            // fetchTimeout is in milliseconds and is truncated to whole seconds: 5000 gives 5, 999
            // gives 0; a negative value fails construction with IllegalArgumentException.
            val timeoutInSeconds = TimeUnit.MILLISECONDS.toSeconds(fetchTimeout!!)
            require(timeoutInSeconds >= 0) {
                "Fetch connection timeout has to be a non-negative number. $timeoutInSeconds is an invalid argument"
            }

            setFetchTimeoutInSeconds(timeoutInSeconds)
        }
    }.build()

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private val preferences: SharedPreferences = application
        .getSharedPreferences("FirebaseRemoteConfigMan", Context.MODE_PRIVATE)

    override fun isInitialized(): Boolean = true

    override fun initAsync(params: Set<ConfigKey>?, callback: ((Boolean) -> Unit)?) {
        initAsyncInternal(params, false, callback)
    }

    private fun initAsyncInternal(
        params: Set<ConfigKey>?,
        fromInit: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        // GlobalScope ties the work to no lifecycle, and the callback runs on a background thread,
        // not the main thread.
        GlobalScope.launch {
            initInternal(fromInit, params).run {
                callback?.invoke(this)
            }
        }
    }

    private suspend fun initInternal(
        fromInit: Boolean,
        params: Set<ConfigKey>?
    ): Boolean = withContext(Dispatchers.IO) {
        // initAsync always passes fromInit = false, so every public call first tells subscribers
        // that fresh values are not yet available.
        if (!fromInit) {
            eventBus.post(RemoteConfigFetchedEvent(fetched = false))
        }

        try {
            // The same millisecond budget bounds both steps; with no timeout set the wait is
            // effectively unbounded.
            withTimeout(fetchTimeout ?: Long.MAX_VALUE) {
                // applies the settings and resumes with the task's success
                val setConfigResult = suspendCancellableCoroutine<Boolean> {
                    remoteConfig.setConfigSettingsAsync(firebaseConfig)
                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, VoidTaskListener<Void>(it))
                }
                if (!setConfigResult) {
                    LoggerHolder.logger?.logError(TAG, "setConfigSettingsAsync() -> Failed!!")
                    return@withTimeout false
                } else {
                    LoggerHolder.logger?.logWarning(TAG, "setConfigSettingsAsync() -> OK")
                }

                // From here resolveValue may read Firebase values, even if the fetch below fails
                // or times out.
                initialized = true

                val fetchState = withTimeout(fetchTimeout ?: Long.MAX_VALUE) {
                    // fetches with the stored minimum interval, then activates
                    suspendCancellableCoroutine<Boolean> {
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener(BooleanTaskListener<Boolean>(it))
                    }
                }
                if (!fetchState) {
                    LoggerHolder.logger?.logError(TAG, "fetchAndActivate() -> Failed!!")
                    return@withTimeout false
                } else {
                    LoggerHolder.logger?.logWarning(TAG, "fetchAndActivate() -> OK")
                }

                // Stored copies are refreshed only after a successful activate, so a failed fetch
                // leaves earlier copies intact.
                cache(params)

                eventBus.post(RemoteConfigFetchedEvent(fetched = true))

                true
            }
        } catch (ex: TimeoutCancellationException) {
            LoggerHolder.logger?.logEvent(TAG, "fetchAndActivate() -> Timeout")
            true
        } catch (ex: Exception) {
            LoggerHolder.logger?.logError(TAG, "fetchAndActivate() -> Failed!! -> $ex")
            false
        }
    }

    private fun cache(params: Set<ConfigKey>?) {
        params?.run {
            LoggerHolder.logger?.logWarning(TAG, "cache(params = $params)")
            forEach {
                if (it.shouldCache) {
                    // shouldCache = false skips the stored copy so the value comes straight from
                    // Firebase; with caching on, an existing copy would be returned instead.
                    val feature = resolveValue(
                        key = it.key,
                        shouldCache = false
                    ) as RemoteConfigValue

                    val newValue = feature.value
                    // With caching off, isFromCache is always false and isDefaultValue is true
                    // unless Firebase reported a remote source, so only fetched values overwrite
                    // stored copies.
                    if (!feature.isDefaultValue && !feature.isFromCache && newValue != null) {
                        preferences.edit().apply {
                            putString(it.key, newValue)
                            apply()
                        }
                    }
                }
            }
        }
    }

    /**
     * The key must be a FeatureFlag or the cast throws ClassCastException; its label is the
     * default when nothing else is found.
     */
    override fun getConfigValue(key: ConfigKey) =
        (key as FeatureFlag).let { flag ->
            resolveValue(
                key = flag.key,
                defaultValue = flag.label,
                shouldCache = flag.shouldCache
            )
        }

    /**
     * Example: shouldCache true, nothing stored, remote source with "on" gives value "on", stored
     * for next time, both flags false; a static source leaves value null, so it becomes
     * defaultValue with isDefaultValue true.
     */
    fun resolveValue(
        key: String,
        defaultValue: String? = null,
        shouldCache: Boolean
    ): ConfigValue {

        return RemoteConfigValue().apply {
            when {
                // Once a copy is stored it wins over later fetches on this path; only cache()
                // replaces it.
                shouldCache && preferences.contains(key) -> {
                    value = preferences.getString(key, null)
                    isFromCache = true
                }
                initialized -> {
                    val configValue = remoteConfig.getValue(key)

                    val outValue = if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) ""
                    else configValue.asString()
                    // only a value with source 2 counts as fetched
                    if (configValue.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                        value = outValue
                        if (shouldCache) {
                            preferences.edit().apply {
                                putString(key, outValue)
                                apply()
                            }
                        }
                    }
                }
            }

            // Also covers an uninitialized manager with nothing stored; a null defaultValue leaves
            // value null yet marks it default.
            if (value == null) {
                value = defaultValue
                isDefaultValue = true
            }
        }
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfigMan"
    }
}
