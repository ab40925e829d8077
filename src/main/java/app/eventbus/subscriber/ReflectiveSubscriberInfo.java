/*
 * Describes one subscriber class through a fixed list of method descriptors and turns each into an
 * EventBus SubscriberMethod by reflective lookup on that class. getSubscriberMethods builds a new
 * array on every call, resolving each descriptor through createSubscriberMethod.
 */
package app.eventbus.subscriber;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;

public class ReflectiveSubscriberInfo implements SubscriberInfo {
    public final Class subscriberClass;
    public final SubscriberMethodInfo[] subscriberMethodInfos;

    public ReflectiveSubscriberInfo(Class subscriberClass, boolean skipViewProxies,
                                    SubscriberMethodInfo[] subscriberMethodInfos) {
        this.subscriberClass = subscriberClass;
        this.subscriberMethodInfos = subscriberMethodInfos;
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        int length = subscriberMethodInfos.length;
        SubscriberMethod[] em = new SubscriberMethod[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo info = subscriberMethodInfos[i];
            // Priority is passed as 0 for every method, since the descriptors carry no priority.
            em[i] = createSubscriberMethod(info.name, info.eventType, info.threadMode,
                    0, info.sticky);
        }
        return em;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        // Null means no superclass info is offered, so lookup stops at this class.
        return null;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    public SubscriberMethod createSubscriberMethod(
            String methodName, Class eventType, ThreadMode threadMode,
            int priority, boolean sticky) {
        try {
            // getDeclaredMethod matches only methods declared on this class itself with exactly
            // one parameter of the event type; a missing match is rethrown as EventBusException.
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }
}
