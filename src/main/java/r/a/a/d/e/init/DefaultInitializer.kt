/*
 * Starts the engine once per instance. A flag turns repeat calls into ALREADY_INITIALIZED, and an
 * optional session directory is deleted first. After a successful start, the engine's preset names
 * are wrapped as voices.
 */
package r.a.a.d.e.init

import android.app.Application
import app.engine.SyravanEngine
import app.engine.audio.Voice
import app.engine.audio.VoiceImpl
import java.io.File

class DefaultInitializer(private val app: Application, private val sdk: SyravanEngine) : Initializer {
    override val version: String
        get() = sdk.version
    private var initialized = false
    private val voices = mutableListOf<Voice>()

    override fun initialize(key: String, session: File?, resetSession: Boolean): Initializer.InitResult {
        synchronized(initialized) {
            if (initialized) return Initializer.InitResult.ALREADY_INITIALIZED
            initialized = true
        }
        try {
            // With resetSession true, a null session throws here. Any failure clears the flag so
            // initialize can be retried, then rethrows.
            if (resetSession) session!!.deleteRecursively()
            sdk.start(app, key)
        } catch (e: Throwable) {
            initialized = false
            throw e
        }

        val presets = sdk.presetsNames
        voices.addAll(presets.map { VoiceImpl(it) })
        return Initializer.InitResult.OK
    }

    override fun cleanup() {
        // noop
    }
}
