package app.media.core.common.event

/**
 * It has data unlike [Event]. But once its [EventParam.consumeContent] method is called once
 * the data cannot be accessed anymore.
 *
 * @property content The data related to the event.
 */
open class EventParam<T>(var content: T) : Event() {

    /**
     * If the Event has not been handled returns the [EventParam.content] and set the Event as handled
     *
     * Otherwise, it does nothing and returns null
     *
     * @return The content of the EventParam, or null if it has already been handled.
     */

    fun consumeContent(): T? {
        // This shares the handled flag with tryHandle, so calling either first makes the other
        // fail. A null content returns null even on first use.
        return if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Create human-readable representation of the event.
     *
     * @return status and content of this Event
     */

    override fun toString(): String {
        return "EventParam(hasBeenHandled=$hasBeenHandled, content=$content)"
    }

}
