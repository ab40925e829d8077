/*
 * Contract for starting and stopping delivery of headset state changes to a callback.
 */
package r.a.a.d.e.headset

import app.engine.audio.HeadsetState

interface HeadsetMonitor {
    fun start(onStateChange: (HeadsetState) -> Unit)
    fun stop()
}
