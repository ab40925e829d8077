/*
 * Contract for engine lifecycle with status results, and for running code on the engine thread.
 */
package r.a.a.d.e.status

import android.content.Context

interface EngineModule2 {
    suspend fun start(context: Context): StatusResult
    suspend fun stop(): StatusResult
    suspend fun reset(): StatusResult
    val isRunning: Boolean
    suspend fun <T> runOnEngineThread(block: () -> T): T
    fun setEventListener(listener: EngineListener)
}
