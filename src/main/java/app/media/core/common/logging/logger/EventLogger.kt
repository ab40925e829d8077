/*
 * Defines a logger with three levels, each taking the message's source and the message text. The
 * alias methods below all route to logError, logWarning or logEvent, so an implementation only has
 * to supply those three.
 */
package app.media.core.common.logging.logger

interface EventLogger {
    fun logError(causedBy: String, message: String)

    fun logWarning(causedBy: String, message: String)

    fun logEvent(causedBy: String, message: String)

    // Other names callers use for the same three levels.
    fun log(causedBy: String, message: String) = logEvent(causedBy, message)

    /**
     * debug and info are not separate levels: they log at the same level as logEvent.
     */
    fun debug(causedBy: String, message: String) = logEvent(causedBy, message)

    fun info(causedBy: String, message: String) = logEvent(causedBy, message)

    fun warn(causedBy: String, message: String) = logWarning(causedBy, message)

    fun warning(causedBy: String, message: String) = logWarning(causedBy, message)

    fun error(causedBy: String, message: String) = logError(causedBy, message)
}
