/*
 * Receives plain messages and error messages from the engine.
 */
package r.a.a.d.e.status

interface EngineListener {
    fun onMessage(message: String?)
    fun onError(message: String?)
}
