/*
 * Runs application startup once Hilt has built the base application. It hands components to the
 * ClipsApplication callback, starts network monitoring and installs the Crashlytics-backed logger.
 * It then checks whether the top activity of the first app task is a StartActivity, which sets
 * clearStorageOnStart. After recording the launch version code and resetting the readiness flags,
 * it sets up Crashlytics and, when the crash reporter is a MultipleEventDispatcher, the Singular
 * and mParticle dispatchers, storing each stage's duration in timings. Mid-level libraries are set
 * up synchronously only when storage is not being cleared; reporting setup is launched on the main
 * dispatcher without waiting.
 */
package net.syravan.android.clips.application

import android.app.ActivityManager
import android.content.Context
import android.net.NetworkRequest
import android.provider.Settings
import app.analytics.MParticleDispatcher
import app.analytics.MultipleEventDispatcher
import app.analytics.SingularDispatcher
import app.media.core.common.logging.logger.LoggerHolder
import app.application.ClipsApplication
import app.application.initMidLibsCoroutine
import app.application.initReportingCoroutine
import app.clips.logging.CrashlyticsLogger
import app.clips.keys.StringConstants
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.networking.DomainMapping
import com.mparticle.networking.NetworkOptions
import net.syravan.android.clips.R
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Collections

class ClipsInjectableApplication : Hilt_ClipsInjectableApplication() {

    override fun onCreate() {
        super.onCreate()

        // A missing application context stops startup with an IllegalStateException before
        // anything else is set up.
        val applicationContext = applicationContext ?: throw IllegalStateException()
        val componentsCallback = EntryPointAccessors.fromApplication(
            applicationContext.applicationContext,
            ClipsApplication.ComponentsCallback::class.java
        )

        componentsCallback.onComponentsReady(components)

        // Initialization
        components.networkStateHelper.run {
            // onNetworkLost runs before the callback is registered, so later callback events start
            // from that state.
            onNetworkLost()
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        }

        val logger = CrashlyticsLogger(this)
        // The logger is installed before the logWarning calls below; those use safe calls and
        // would be skipped while it is null.
        LoggerHolder.logger = logger

        // Reads the class name of the top activity of the first app task; an empty task list, a
        // missing field or any exception yields null.
        val packageName: String? = try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val appTask = activityManager?.appTasks
            if (appTask != null && appTask.isNotEmpty()) {
                appTask[0].taskInfo?.topActivity?.className
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Only a class name containing "StartActivity" gives true; a null name gives false, e.g.
        // "x.StartActivity" → true, "x.MainActivity" → false.
        val goToStartActivity = packageName?.contains("StartActivity") ?: false
        clearStorageOnStart = goToStartActivity

        // When storage is not being cleared, the app is flagged terminated and the mid-level
        // libraries are set up below.
        if (!clearStorageOnStart) {
            isTerminated = true
        }

        LoggerHolder.logger?.logWarning(TAG, "initialize(forcedLaunchedToStartActivity = false) \u2192 topActivity = $packageName")

        LoggerHolder.logger?.logWarning(TAG, "initVersion()")

        // 85 is the current version code
        val previousVersion = components.voiceSettings.getAppLaunchVersionCode()
        // The new code is stored before comparing, so the next launch already sees 85.
        components.voiceSettings.setAppLaunchVersionCode(85)

        // A first launch (null) or any other stored code forces a voice update, e.g. 84 → true, 85
        // → false.
        forceUpdateVoices = previousVersion == null || previousVersion != 85

        // voicesReady and sdkReady are not set back to true in this method; only storageReady is,
        // after event tracking.
        storageReady.value = false
        voicesReady.value = false
        sdkReady.value = false


        LoggerHolder.logger?.logWarning(TAG, "initHighCriticalLibs() ->")
        val initT0 = System.currentTimeMillis()

        // CRASHLYTICS

        val timeT0 = System.currentTimeMillis()
        LoggerHolder.logger?.logWarning(TAG, "initCrashReporting()")

        val crashlytics = FirebaseCrashlytics.getInstance()
        // The same ANDROID_ID serves as the Crashlytics user id and as the base of the mParticle
        // email identity below.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        crashlytics.setUserId(androidId)
        crashlytics.setCustomKey("environment", "production")

        val initLibTime = System.currentTimeMillis() - timeT0
        // Each timings entry is a duration in milliseconds, keyed by stage name.
        timings["CrashReporting"] = initLibTime


        // EVENT DISPATCHERS

        val timeT1 = System.currentTimeMillis()

        // If the crash reporter is not a MultipleEventDispatcher, the whole block is skipped and
        // neither analytics SDK is started, but its timing is still recorded.
        val analyticsDispatcher = components.crashReporter

        (analyticsDispatcher as? MultipleEventDispatcher)?.run {
            LoggerHolder.logger?.logWarning(TAG, "initEventTracking()")

            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            val userId = "$androidId@placeholder.email"

            val singularDispatcher = SingularDispatcher(this@ClipsInjectableApplication)
            // Each SDK is started before its dispatcher is added, so events reach only initialized
            // SDKs.
            Singular.init(
                this@ClipsInjectableApplication,
                SingularConfig(
                    StringConstants.singularApiKey,
                    StringConstants.singularSecret
                ),
            )
            addDispatcher(singularDispatcher)


            val mParticleDispatcher = MParticleDispatcher(this@ClipsInjectableApplication)
            // The identity request starts from an empty user and attaches the ANDROID_ID-based
            // email.
            val mPOptions = MParticleOptions.builder(this@ClipsInjectableApplication)
                .identify(IdentityApiRequest.withEmptyUser().email(userId).build())
                .credentials(StringConstants.mParticleKey, StringConstants.mParticleSecret)
                .environment(MParticle.Environment.Production)
                .networkOptions(analyticsNetworkOptions())
                .build()

            MParticle.start(mPOptions)
            addDispatcher(mParticleDispatcher)

            // Analytics Configuration
            setFallbackValue("empty")
            setEnabled(true)

            debugEnabled = true


            val properties = Collections.singletonMap("environment", "production")
            addProperties(properties)

        }

        val initEventTracking = System.currentTimeMillis() - timeT1
        timings["EventTracking"] = initEventTracking

        // Storage is marked ready once crash reporting and event tracking are set up.
        storageReady.value = true

        val initHighCriticalLibs = System.currentTimeMillis() - initT0
        timings["_HighCriticalLibs"] = initHighCriticalLibs

        // END CRASHLYTICS & OTHERS

        if (!clearStorageOnStart) {
            // runBlocking holds the main thread until initMidLibsCoroutine completes, so onCreate
            // returns only after it finishes.
            runBlocking {
                initMidLibsCoroutine(this@ClipsInjectableApplication)
            }
        }

        // Reporting init always runs, is not awaited, and may still be running after onCreate
        // returns. It runs on the main thread, where the readiness LiveData may be set.
        GlobalScope.launch(Dispatchers.Main) {
            initReportingCoroutine(this@ClipsInjectableApplication)
        }

        LoggerHolder.logger?.logWarning(TAG, "initLibraries() -> end")
    }

    companion object {
        /**
         * Log tag used by every logWarning call in this class.
         */
        private const val TAG = "ClipsApplication"
    }

    /** mParticle's identity, events, config and audience calls go to the host that R.string.analytics_host names. */
    private fun analyticsNetworkOptions(): NetworkOptions {
        val host = getString(R.string.analytics_host)
        return NetworkOptions.builder().setDomainMappings(
            listOf(
                DomainMapping.identityMapping(host).build(), DomainMapping.eventsMapping(host).build(),
                DomainMapping.configMapping(host).build(), DomainMapping.audienceMapping(host).build()
            )
        ).build()
    }
}
