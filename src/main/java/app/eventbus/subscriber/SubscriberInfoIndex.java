package app.eventbus.subscriber;

/**
 * Index of subscriber info, looked up by subscriber class.
 */
public interface SubscriberInfoIndex {
    /**
     * Implementations map one subscriber class to the info built for it.
     */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
