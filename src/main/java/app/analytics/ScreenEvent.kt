/*
 * Screen-view event whose screen id is always non-null, sent to mParticle by default.
 */
package app.analytics

class ScreenEvent(screenID: String, sendTo: Set<DispatcherType> = DefaultDispatchers.mParticleOnly) : AnalyticsEvent(screenID, sendTo) {

    /**
     * Gets executed at the construction of the object
     **/
    constructor(
        screen: String,
        sendTo: Set<DispatcherType> = DefaultDispatchers.mParticleOnly,
        properties: (MutableMap<String, String?>) -> Unit,
    ): this(screenID = screen, sendTo = sendTo) {
        // Runs after the primary constructor, letting the caller's lambda fill the protected
        // property map.
        properties.invoke(this.properties)
    }

    override fun toString(): String =
        "ScreenEvent(screenID=$screenId, sendTo=$sendTo, properties=$propertiesView)"
}
