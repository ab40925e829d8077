package app.clips.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.modules.log.ReportedException

/// [ErrorReporter] backed by Firebase Crashlytics: logs the failure locally, optionally tags
/// the report with a custom key, records it as a non-fatal and sends unsent reports.
/// `exception` may be null when the failure was a plain message; a [Throwable] built from the
/// message stands in then.
class CrashlyticsErrorReporter : ErrorReporter {

    override fun report(message: String?, exception: Throwable?, key: String?, value: String?) {
        LoggerHolder.logger?.logError(
            "LoggerHelper",
            "Error! - message=\"$message\" exception=\"${exception?.message}\""
        )
        exception?.printStackTrace()

        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // A null value is stored as an empty string, so the key is still attached.
        key?.let { firebaseCrashlytics.setCustomKey(it, value ?: "") }
        // With no exception, a Throwable carrying the message is recorded, so a report is always
        // made.
        firebaseCrashlytics.recordException(ReportedException(exception ?: Throwable(message)))
        // Sends cached reports now instead of waiting for the next app start.
        firebaseCrashlytics.sendUnsentReports()
    }
}
