/*
 * Lists feature flags as ConfigKey entries, each identified by its key string.
 */
package app.features

import app.config.ConfigKey

enum class FeatureFlag(override val key: String, val label: String? = null, val enabled: Boolean = true) : ConfigKey {
    VOICE_MANAGEMENT("Voice_Management"),
    WHATS_NEXT("WhatsNext"),
    MIN_RAM_WARNING("Min_RAM_Warning"),
    VIDEO_EFFECTS("Video_Effects"),
    LATEST_VERSION("Latest_Version");

    /**
     * No entry overrides enabled, so every flag reports shouldCache true.
     */
    override val shouldCache: Boolean get() = enabled
}
