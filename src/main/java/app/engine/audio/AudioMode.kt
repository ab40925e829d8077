/*
 * Lists three audio modes as plain constants carrying no values.
 */
package app.engine.audio

enum class AudioMode {
    DEFAULT,
    VOIP,
    NOEFFECTS
}
