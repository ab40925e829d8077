package app.common.domain.model.effect.category

/**
 * Access category of a catalogue video effect. Effects parsed from JSON start UNRESTRICTED.
 */
enum class EffectCategory {
    // Unlocked for signed-in users only
    SESSION_UNLOCKED,
    UNRESTRICTED
}
