/*
 * Callbacks through which a recorder reports start and stop times, errors and status messages.
 */
package app.audio.recorder

interface AudioRecorderListener {
    fun onStarted(timestamp: Long)
    fun onStopped(start: Long, end: Long)
    fun onError(msg: String, error: Throwable?)
    fun onStatus(msg: String?)
}
