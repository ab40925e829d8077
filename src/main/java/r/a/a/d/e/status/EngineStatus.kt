/*
 * Outcome codes of engine lifecycle calls, including each redundant-request case.
 */
package r.a.a.d.e.status

enum class EngineStatus {
    OK,
    ALREADY_STARTING,
    ALREADY_RUNNING,
    ALREADY_STOPPED,
    ALREADY_STOPPING,
    ERROR
}
