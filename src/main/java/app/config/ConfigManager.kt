package app.config

/**
 * this is the main interface for the configuration manager
 */
interface ConfigManager {

    fun isInitialized(): Boolean

    /**
     * keys may be null; a non-null callback receives whether initialization succeeded.
     */
    fun initAsync(keys: Set<ConfigKey>?, callback: ((Boolean) -> Unit)?)

    fun getConfigValue(key: ConfigKey): ConfigValue

    /** Releases what the manager holds; afterwards values come from stored copies or defaults. */
    fun destroy() {}
}
