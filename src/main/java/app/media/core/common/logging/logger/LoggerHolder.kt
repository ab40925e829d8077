package app.media.core.common.logging.logger

/**
 * A global, nullable sink that stays null until assigned, so callers must handle absence.
 */
var logger: EventLogger? = null
