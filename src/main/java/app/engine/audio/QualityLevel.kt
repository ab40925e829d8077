/*
 * Quality levels mapped to ints; AUTO uses -1, the rest count up from 0.
 */
package app.engine.audio

enum class QualityLevel(val value: Int) {
    AUTO(-1),
    LOW(0),
    MID(1),
    HIGH(2)
}
