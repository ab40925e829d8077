package app.media.core.common.event

/**
 * An event that does not contain any data except its status.
 * Once its [Event.tryHandle] method is called once it cannot be handled again.
 */

open class Event {

    /**
     * This indicates if the event has been handled
     */
    var hasBeenHandled: Boolean = false
        /**
         * Subclasses such as EventParam may set the flag; outside code can only read it.
         */
        protected set

    /**
     * If the event has not been handled it marks it as handled and returns true.
     * Otherwise, @return false.
     */

    fun tryHandle(): Boolean {
        // The first call flips the flag and returns true; every later call returns false.
        return if (hasBeenHandled) false else {
            hasBeenHandled = true
            true
        }
    }

    /**
     * Create human-readable representation of the event.
     *
     * @return status of this Event
     */

    override fun toString(): String {
        return "Event(hasBeenHandled=$hasBeenHandled)"
    }

}
