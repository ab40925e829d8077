package app.features

import app.config.ConfigKey

enum class FeatureFlag(private val key: String, val label: String? = null, val enabled: Boolean = true) : ConfigKey {
    VOICE_MANAGEMENT("Voice_Management"),
    WHATS_NEXT("WhatsNext"),
    MIN_RAM_WARNING("Min_RAM_Warning"),
    LATEST_VERSION("Latest_Version");

    override fun getKey(): String = key

    /**
     * Caching follows enabled, and enabled defaults to true, so every listed flag is cached.
     */
    override fun shouldCache(): Boolean = enabled
}
