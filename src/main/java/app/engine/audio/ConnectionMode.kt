/*
 * Two connection modes: online only, or offline together with online.
 */
package app.engine.audio

enum class ConnectionMode {
    ONLY_ONLINE,
    OFFLINE_AND_ONLINE
}
