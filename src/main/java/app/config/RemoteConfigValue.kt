/*
 * Holds one resolved config value, flagged as read from a stored copy or defaulted.
 */
package app.config

internal data class RemoteConfigValue(
    override var value: String?,
    var isFromCache: Boolean = false,
    var isDefaultValue: Boolean = false
) : ConfigValue {

    constructor(): this(null, false, false)
}
