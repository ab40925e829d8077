package app.engine.audio

/**
 * Pairs a voice with whether it is selected; voice is a non-null Voice either way.
 */
interface VoiceSelection {
    val isSelected: Boolean
    val voice: Voice
}
