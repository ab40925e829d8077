package app.config

/**
 * represents a portion or the results or a configuration value fetch from the [ConfigManager]
 */
interface ConfigValue {

   /**
    * The value that represent a fetched configuration value based on a key used to query the that config
    * from the [ConfigManager]
    */
   val value: String?
}
