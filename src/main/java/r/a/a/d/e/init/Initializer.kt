/*
 * Contract for one-time engine startup with a session, teardown and version reporting.
 */
package r.a.a.d.e.init

import java.io.File

interface Initializer {
    val version: String
    fun initialize(key: String, session: File?, resetSession: Boolean): InitResult
    fun cleanup()

    enum class InitResult {
        OK,
        ALREADY_INITIALIZED
    }
}
