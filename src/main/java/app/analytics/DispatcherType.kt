package app.analytics

/**
 * Keys dispatchers in MultipleEventDispatcher; an event's sendTo picks the receivers.
 */
enum class DispatcherType {
    /**
     * Sends an event to Singular
     */
    SINGULAR,

    /**
     * Sends an event to mParticle
     */
    MPARTICLE
}
