/*
 * Holds one shared, settable logger that stays null until something assigns it.
 */
package app.media.core.common.logging.logger

object LoggerHolder {
    var logger: EventLogger? = null
}
