/*
 * Names audio API choices, each paired with a fixed integer code.
 */
package app.engine.audio

enum class AudioApi(val code: Int) {
    AUTO(0),
    OPEN_SLES(1),
    AAUDIO(2)
}
