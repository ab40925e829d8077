/*
 * Named tracking event with an optional screen id and properties; a null sendTo falls back to
 * mParticle only.
 */
package app.analytics

/**
 * Tracking events are typed and allow to track arbitrary attributes.
 */
class TrackingEvent(
    screenID: String?, val eventType: String, sendTo: Set<DispatcherType>? = DefaultDispatchers.mParticleOnly,
) : AnalyticsEvent(screenID, sendTo ?: DefaultDispatchers.mParticleOnly) {

    constructor(
        screenID: String?,
        event: String,
        sendTo: Set<DispatcherType>? = DefaultDispatchers.mParticleOnly,
        properties: (MutableMap<String, String?>) -> Unit,
    ) : this(screenID = screenID, eventType = event, sendTo = sendTo) {
        // Runs after the primary constructor so the lambda can fill the protected property map.
        properties.invoke(this.properties)
    }

    override fun toString(): String =
        "TrackingEvent(screenID=$screenId, eventType=$eventType, sendTo=$sendTo, properties=$propertiesView)"
}
