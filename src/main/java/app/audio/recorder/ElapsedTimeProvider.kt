/*
 * Source of elapsed time in nanoseconds, used to timestamp recording start and stop.
 */
package app.audio.recorder

interface ElapsedTimeProvider {
    fun elapsedNanos(): Long
}
