/*
 * Pairs a lifecycle status with an optional explanatory message.
 */
package r.a.a.d.e.status

class StatusResult(val status: EngineStatus, val message: String?)
