/*
 * Immutable descriptor of one subscriber method (name, event type, thread mode, sticky flag), read
 * by ReflectiveSubscriberInfo to build SubscriberMethods.
 */
package app.eventbus.subscriber;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethodInfo {
    /**
     * Looked up with getDeclaredMethod on the subscriber class.
     */
    public final String name;
    public final Class<?> eventType;
    public final ThreadMode threadMode;
    public final boolean sticky;

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this.name = methodName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        // The short constructor always makes the method non-sticky.
        this.sticky = false;
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode,
                                int priority, boolean sticky) {
        this.name = methodName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.sticky = sticky;
    }
}
