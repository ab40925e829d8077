package app.config

/**
 * represents a key used in order to fetch a single configuration value through the [ConfigManager]
 */
interface ConfigKey {

    /**
     * the real key used by the underlying provider in order to fetch the corresponding value
     */
    val key: String

    /**
     * Determines if caching is enabled for this value
     */
    val shouldCache: Boolean
}
