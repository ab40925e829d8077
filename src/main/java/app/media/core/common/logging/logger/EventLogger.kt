package app.media.core.common.logging.logger

/**
 * Logging sink with three severity levels; causedBy names where each message comes from.
 */
interface EventLogger {
    fun logError(causedBy: String, message: String)

    fun logWarning(causedBy: String, message: String)

    fun logEvent(causedBy: String, message: String)
}
