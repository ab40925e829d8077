/*
 * Gives EventBus precomputed subscriber metadata so it can find each view model's event handler
 * methods by class. The static map is filled once when the class loads, and getSubscriberInfo()
 * looks a class up in it, returning null for any class that is not listed.
 */
package app.eventbus.index;

import java.util.HashMap;
import java.util.Map;

import net.syravan.android.clips.ui.main.MainViewModel;
import net.syravan.android.clips.ui.recorder.RecorderViewModel;
import net.syravan.android.clips.ui.webview.WebViewFragmentViewModel;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.clips.events.ApplyRecordingParametersEvent;
import app.clips.events.InternetConnectionStateChangedEvent;
import app.clips.events.NavigationBarStateChangedEvent;

/** Maps each subscriber class to the event methods it subscribes with. */
@SuppressWarnings("all")
public class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass;

    static {
        subscriberInfoByClass = new HashMap<Class<?>, SubscriberInfo>();

		// The true argument lets EventBus also check superclasses; this handler runs on the main
		// thread with priority 0 and is sticky, so it also gets the last sticky connection event
		// when the view model registers.
		subscriberInfoByClass.put(WebViewFragmentViewModel.class, new SimpleSubscriberInfo(WebViewFragmentViewModel.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onInternetStatusEvent", InternetConnectionStateChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

		// This entry and the next use the shorter form, which leaves the priority at 0 and the
		// handler non-sticky.
		subscriberInfoByClass.put(MainViewModel.class, new SimpleSubscriberInfo(MainViewModel.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onNavigationBarStateEvent", NavigationBarStateChangedEvent.class, ThreadMode.MAIN),
        }));

		subscriberInfoByClass.put(RecorderViewModel.class, new SimpleSubscriberInfo(RecorderViewModel.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onApplyRecordingParametersEvent", ApplyRecordingParametersEvent.class, ThreadMode.MAIN),
        }));

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
