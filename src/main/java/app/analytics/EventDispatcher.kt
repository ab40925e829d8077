package app.analytics

/**
 * Dispatches an event to the tracking service
 */
interface EventDispatcher {

    /**
     * Track a screen event
     */
    fun trackScreen(event: ScreenEvent)

    /**
     * Track a tracking event
     */
    fun trackEvent(event: TrackingEvent)

    /**
     * Sets the value to report if the value of a property is null or empty.
     */
    fun setFallbackValue(value: String)

    /**
     * Enable or disable the dispatcher
     * @param enabled true to enable, false to disable
     */
    fun setEnabled(enabled: Boolean)

    /**
     * The type of dispatcher for use in maps and sets
     */
    fun getType(): DispatcherType?

    /**
     * Set additional properties
     */
    fun addProperties(properties: Map<String, String>)

    // Other names callers use for the same two verbs.
    fun track(event: TrackingEvent) = trackEvent(event)

    fun track(event: ScreenEvent) = trackScreen(event)

    fun dispatch(event: TrackingEvent) = trackEvent(event)

    fun dispatch(event: ScreenEvent) = trackScreen(event)

    fun send(event: TrackingEvent) = trackEvent(event)

    fun logEvent(event: TrackingEvent) = trackEvent(event)

    fun trackEvent2(event: TrackingEvent) = trackEvent(event)
}
