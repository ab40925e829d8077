package app.eventbus.index;

import java.util.HashMap;
import java.util.Map;

import net.syravan.android.clips.ui.main.MainViewModel;
import net.syravan.android.clips.ui.recorder.RecorderViewModel;
import net.syravan.android.clips.ui.webview.WebViewFragmentViewModel;

import org.greenrobot.eventbus.ThreadMode;

import app.clips.events.ApplyRecordingParametersEvent;
import app.clips.events.InternetConnectionStateChangedEvent;
import app.clips.events.NavigationBarStateChangedEvent;

/** Maps each subscriber class to the event methods it subscribes with. */
@SuppressWarnings("all")
public class EventBusIndex implements u.a.a.r.c {
    /**
     * Filled once in the static block below; lookups match the exact class, so a subclass of a
     * listed view model finds no entry.
     */
    public static final Map<Class<?>, u.a.a.r.b> subscriberInfoByClass;

    static {
        subscriberInfoByClass = new HashMap<Class<?>, u.a.a.r.b>();

		// Handler methods are named by string, so renaming one in its view model needs the same
		// change here.
		subscriberInfoByClass.put(WebViewFragmentViewModel.class, new u.a.a.r.a(WebViewFragmentViewModel.class, true, new u.a.a.r.d[] {
			new u.a.a.r.d("onInternetStatusEvent", InternetConnectionStateChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

		subscriberInfoByClass.put(MainViewModel.class, new u.a.a.r.a(MainViewModel.class, true, new u.a.a.r.d[] {
			new u.a.a.r.d("onNavigationBarStateEvent", NavigationBarStateChangedEvent.class, ThreadMode.MAIN),
        }));

		subscriberInfoByClass.put(RecorderViewModel.class, new u.a.a.r.a(RecorderViewModel.class, true, new u.a.a.r.d[] {
			new u.a.a.r.d("onApplyRecordingParametersEvent", ApplyRecordingParametersEvent.class, ThreadMode.MAIN),
        }));

    }

    @Override
    public u.a.a.r.b a(Class<?> subscriberClass) {
        // Any class not put in the static block yields null.
        u.a.a.r.b info = subscriberInfoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
