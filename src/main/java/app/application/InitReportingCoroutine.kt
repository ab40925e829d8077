/*
 * Finishes startup and sends the recorded stage durations as a single tracking event.
 */
package app.application

import app.clips.analytics.events.InitTimingsEvent
import app.analytics.TrackingEvent

suspend fun initReportingCoroutine(application: ClipsApplication) {
    // When storage is cleared on start, the mid-critical libs are run here first.
    if (application.clearStorageOnStart) {
        application.initMidCriticalLibs()
    }
    // Runs after the optional mid stage, so sdkReady is published last.
    application.initLowCriticalLibs()
    
    application.components.events.also { events ->
        
        // Missing timings are reported as 0
        val crashReporter = application.timings["CrashReporting"] ?: 0L
        val tracking = application.timings["EventTracking"] ?: 0L
        val remoteConfig = application.timings["RemoteConfig"] ?: 0L
        val network = application.timings["NetworkTime"] ?: 0L
        val storage = application.timings["Storage"] ?: 0L
        val vcmdSdk = application.timings["SyravanSDK"] ?: 0L
        val totalBlocking = application.timings["_MidCriticalLibs"] ?: 0L
        
        // The InitTimingsEvent arguments are positional and all Long, so changing their order
        // would mislabel durations without any compile error.
        events.tracker.track(
            TrackingEvent(
                null,
                "Application Startup",
                properties = InitTimingsEvent(
                    crashReporter,
                    tracking,
                    remoteConfig,
                    network,
                    storage,
                    vcmdSdk,
                    totalBlocking
                )
            )
        )
    }
}
