package app.config.firebase

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.config.ConfigKey
import app.config.ConfigManager
import app.config.ConfigValue
import app.config.RemoteConfigValue
import app.features.FeatureFlag
import app.media.core.common.logging.logger.LoggerHolder.logger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import l.c.a.e.j.d0
import l.c.c.x.f
import l.c.c.x.g
import l.c.c.x.j_2
import l.c.c.x.l.m_2
import org.json.JSONException

/**
 * An implementation of the [ConfigManager] backed by Firebase
 */
@Suppress("MemberVisibilityCanBePrivate")
open class FirebaseRemoteConfigManager(
    application: Application,
    private val eventBus: u.a.a.c,
    private val fetchTimeout: Long? = null
) : ConfigManager {

    private var initialized: Boolean = false

    // settings builder: minimum fetch interval and optional fetch timeout in seconds
    private val firebaseConfig: g = g.b().apply {
        b = Long.MAX_VALUE
        if (fetchTimeout != null) {
            // Milliseconds truncate toward zero: 1500 gives 1, 999 gives 0, and -500 also gives 0
            // and passes the check; -1000 gives -1 and throws at construction.
            val timeoutInSeconds = TimeUnit.MILLISECONDS.toSeconds(fetchTimeout!!)
            require(timeoutInSeconds >= 0) {
                "Fetch connection timeout has to be a non-negative number. $timeoutInSeconds is an invalid argument"
            }

            a = timeoutInSeconds
        }
    }.let { g(it, null) }

    private val remoteConfig: f = l.c.c.c.b().let { app ->
        app.a()
        app.d_4.a(j_2::class.java).c()
    }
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
        // The callback runs on a Dispatchers.Default thread after the IO work returns, never on
        // the main thread, so UI callers must switch threads themselves.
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
        // initAsync always passes fromInit false, so subscribers first see fetched=false, then
        // fetched=true only if every step below succeeds.
        if (!fromInit) {
            eventBus.h(RemoteConfigFetchedEvent(fetched = false))
        }

        try {
            // fetchTimeout is in milliseconds here; null becomes Long.MAX_VALUE, effectively no
            // limit. The fetch below starts its own timer of the same length.
            withTimeout(fetchTimeout ?: Long.MAX_VALUE) {
                // applies the settings and resumes with the task's success
                val setConfigResult = suspendCoroutine<Boolean> {
                    (l.c.a.e.b.a.c(remoteConfig.b, l.c.c.x.e(remoteConfig, firebaseConfig)) as d0<Void>)
                        .c(l.c.a.e.j.i.a, VoidTaskListener<Void>(it))
                }
                if (!setConfigResult) {
                    logger?.logError(TAG, "setConfigSettingsAsync() -> Failed!!")
                    return@withTimeout false
                } else {
                    logger?.logWarning(TAG, "setConfigSettingsAsync() -> OK")
                }

                // Set before fetching, so resolveValue reads activated values or defaults even if
                // the fetch below fails or times out.
                initialized = true

                val fetchState = withTimeout(fetchTimeout ?: Long.MAX_VALUE) {
                    // fetches with the stored minimum interval, then activates
                    suspendCoroutine<Boolean> {
                        val fetchHandler = remoteConfig.f
                        val minimumFetchInterval = fetchHandler.g.a.getLong(
                            "minimum_fetch_interval_in_seconds",
                            l.c.c.x.l.k_2.i
                        )
                        fetchHandler.e.b()
                            .h(fetchHandler.c, l.c.c.x.l.g(fetchHandler, minimumFetchInterval))
                            .o(l.c.c.x.d.a_4)
                            .p(remoteConfig.b, l.c.c.x.b(remoteConfig))
                            .b(BooleanTaskListener<Boolean>(it))
                    }
                }
                if (!fetchState) {
                    logger?.logError(TAG, "fetchAndActivate() -> Failed!!")
                    return@withTimeout false
                } else {
                    logger?.logWarning(TAG, "fetchAndActivate() -> OK")
                }

                // Reached only after settings, fetch and activation all succeeded; failures and
                // timeouts leave stored preferences untouched.
                cache(params)

                eventBus.h(RemoteConfigFetchedEvent(fetched = true))

                true
            }
        } catch (ex: TimeoutCancellationException) {
            logger?.logEvent(TAG, "fetchAndActivate() -> Timeout")
            true
        } catch (ex: Exception) {
            logger?.logError(TAG, "fetchAndActivate() -> Failed!! -> $ex")
            false
        }
    }

    /**
     * For each key with shouldCache, resolves with shouldCache false to bypass the stored copy,
     * then stores the result only when it was fetched. Stored keys whose value is no longer
     * fetched keep their old entry.
     */
    private fun cache(params: Set<ConfigKey>?) {
        params?.run {
            logger?.logWarning(TAG, "cache(params = $params)")
            forEach {
                if (it.shouldCache) {
                    val feature = resolveValue(
                        key = it.key,
                        shouldCache = false
                    ) as RemoteConfigValue

                    val newValue = feature.value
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
     * Any ConfigKey other than FeatureFlag throws ClassCastException; the flag's label is the
     * fallback value.
     */
    override fun getConfigValue(key: ConfigKey) =
        (key as FeatureFlag).let { flag ->
            resolveValue(
                key = flag.key,
                defaultValue = flag.label,
                shouldCache = flag.shouldCache
            )
        }

    fun resolveValue(
        key: String,
        defaultValue: String? = null,
        shouldCache: Boolean
    ): ConfigValue {

        // Order: a stored copy wins when shouldCache is set and the key exists, then the activated
        // value once initialized, then defaultValue.
        return RemoteConfigValue().apply {
            when {
                shouldCache && preferences.contains(key) -> {
                    value = preferences.getString(key, null)
                    isFromCache = true
                }
                initialized -> {
                    with(remoteConfig.g) {

                        val valueFromActivated = m_2.a(c)?.let { container ->
                            try {
                                container.b.getString(key)
                            } catch (e: JSONException) {
                                null
                            }
                        }

                        // An activated value gets source 2, a value found only in defaults 1,
                        // neither 0; a JSONException counts as absent.
                        val configValue = if (valueFromActivated != null) {
                            m_2.a(c)?.let { config ->
                                kotlin.synchronized(a) {
                                    for (listener in a) {
                                        b.execute(
                                            l.c.c.x.l.l_2(
                                                listener,
                                                key,
                                                config
                                            )
                                        )
                                    }
                                }
                            }

                            l.c.c.x.l.p_2(valueFromActivated, 2)
                        } else {
                            val valueFromDefaults = m_2.a(d)?.let { container ->
                                try {
                                    container.b.getString(key)
                                } catch (e: JSONException) {
                                    null
                                }
                            }

                            if (valueFromDefaults != null) {
                                l.c.c.x.l.p_2(valueFromDefaults, 1)
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                    java.lang.String.format(
                                        "No value of type '%s' exists for parameter key '%s'.",
                                        "FirebaseRemoteConfigValue",
                                        key
                                    )
                                )
                                l.c.c.x.l.p_2("", 0)
                            }
                        }

                        // Source 0 becomes an empty string, but only source 2 is kept below, so a
                        // value found only in defaults also ends at defaultValue.
                        val outValue = if (configValue.b == 0) ""
                        else configValue
                            .a
                            ?: throw IllegalArgumentException("Value is null, and cannot be converted to the desired type.")
                        // only a value with source 2 counts as fetched
                        if (configValue.b == 2) {
                            value = outValue
                            // The stored copy then answers every later shouldCache read through
                            // the first branch; only cache() after a successful fetch replaces it.
                            if (shouldCache) {
                                preferences.edit().apply {
                                    putString(key, outValue)
                                    apply()
                                }
                            }
                        }
                    }
                }
            }

            // Reached when no fetched or stored value exists; defaultValue may itself be null,
            // leaving value null with isDefaultValue true.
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
