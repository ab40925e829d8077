package app.eventbus.subscriber;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * Provides details about the subscriber methods of a subscriber class.
 */
public interface SubscriberInfo {
    /**
     * Class containing the subscriber methods.
     */
    Class<?> getSubscriberClass();

    /**
     * All subscriber methods within {@link #getSubscriberClass()}.
     */
    SubscriberMethod[] getSubscriberMethods();

    /**
     * Info of the super class.
     */
    SubscriberInfo getSuperSubscriberInfo();
}
