/*
 * Sends log lines to the Crashlytics log and, on devices where the firebase.test.lab setting is
 * on, to Logcat as well. The setting is read once when the logger is built. All three log levels
 * apply the same blank-message filter and the same tag formatting, and differ only in the Logcat
 * priority they use.
 */
package app.clips.logging

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.media.core.common.logging.logger.EventLogger

/// [EventLogger] that forwards non-blank log messages to the Firebase Crashlytics log (via
/// [logToCrashlytics]) and, when the `firebase.test.lab` system setting is "true", also writes
/// them to Logcat.
class CrashlyticsLogger(
    context: Context
) : EventLogger {

    private val debugEnabled: Boolean

    init {
        val contentResolver = context.contentResolver
        val firebaseTestLabParam = Settings.System.getString(contentResolver, "firebase.test.lab")
        // A missing setting reads as null, so Logcat output stays off.
        debugEnabled = firebaseTestLabParam == "true"
    }

    override fun logEvent(tag: String, msg: String) {
        if (debugEnabled){
            Log.w(tag, msg)
        }

        if (msg.isNotBlank()){
            logToCrashlytics(tag, msg)
        }
    }

    override fun logError(tag: String, msg: String) {
        if (debugEnabled){
            Log.e(tag, msg)
        }

        if (msg.isNotBlank()){
            logToCrashlytics(tag, msg)
        }
    }

    override fun logWarning(tag: String, msg: String) {
        if (debugEnabled){
            Log.w(tag, msg)
        }

        if (msg.isNotBlank()){
            logToCrashlytics(tag, msg)
        }
    }

    private fun logToCrashlytics(tag: String, msg: String){
        // For tag "Player" and message "start" this logs "Player -> start".
        val logMessage = "$tag -> $msg"
        FirebaseCrashlytics.getInstance().log(logMessage)
    }
}
