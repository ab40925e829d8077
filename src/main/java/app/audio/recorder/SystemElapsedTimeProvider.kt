/*
 * Reads SystemClock's elapsed realtime, which keeps counting while the device is in deep sleep.
 */
package app.audio.recorder

import android.os.SystemClock

open class SystemElapsedTimeProvider: ElapsedTimeProvider {
    override fun elapsedNanos(): Long {
        return SystemClock.elapsedRealtimeNanos()
    }
}
