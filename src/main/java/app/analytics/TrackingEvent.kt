package app.analytics

/**
 * Tracking events are typed and allow to track arbitrary attributes.
 */
class TrackingEvent(
    screenID: String?, val eventType: String, sendTo: Set<DispatcherType> = DefaultDispatchers.mParticleOnly,
) : AnalyticsEvent(screenID, sendTo) {

    /**
     * The builder form takes the event type as "event". A null screen id omits screen_viewed from
     * what is sent.
     */
    constructor(
        screenID: String?,
        event: String,
        sendTo: Set<DispatcherType> = DefaultDispatchers.mParticleOnly,
        inlinePropertiesDefinition: MutableMap<String, String>.() -> Unit,
    ) : this(screenID = screenID, eventType = event, sendTo = sendTo) {
        // Runs after the primary constructor, filling the protected properties map.
        inlinePropertiesDefinition.invoke(properties)
    }

    override fun toString(): String =
        "TrackingEvent(screenID=$screenId, eventType=$eventType, sendTo=$sendTo, properties=$propertiesView)"
}
