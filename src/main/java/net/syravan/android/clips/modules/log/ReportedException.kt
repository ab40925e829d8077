package net.syravan.android.clips.modules.log

/**
 * A Throwable class to wrap and sanitize a Throwable reported by the logger.
 *
 * This report exception keeps the message of the original one, but with a simpler stack trace.
 *
 * @param throwable the exception being logged with the logger.
 */
class ReportedException(val throwable: Throwable) : Exception(throwable.message) {
    /**
     * Removes internal methods from the stack to emphasize the logged error: first the leading
     * frames whose method name contains "logError", then those whose class name contains "LoggerHelper".
     */
    override fun getStackTrace(): Array<StackTraceElement> =
        throwable.stackTrace
            .dropWhile { it.methodName.contains("logError") }
            .dropWhile { it.className.contains("LoggerHelper") }
            .toTypedArray()
}
