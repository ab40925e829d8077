package app.clips.logging

/// Reports a non-fatal failure to a crash/error backend.
///
/// The optional `key`/`value` pair is attached as a custom key on the report.
interface ErrorReporter {
    /**
     * Any argument may be null; a null key means no custom key is set.
     */
    fun report(message: String?, exception: Throwable?, key: String?, value: String?)
}

/**
 * Reports a failure without a custom key. Callers also know it as report, reportError and
 * logException.
 */
fun ErrorReporter.logError(message: String?, exception: Throwable? = null) {
    report(message, exception, null, null)
}
