/*
 * Injects StartActivity from the activity component on its first context-available callback. It
 * reaches the component by casting the stored Hilt base activity to GeneratedComponentManager. It
 * then casts that component to Injector, which BaseActivityComponent implements, and casts the
 * activity down to StartActivity.
 */
package app.clips.core.main.ui.start;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.start.StartActivity;
import net.syravan.android.clips.ui.start.Hilt_StartActivity;

/**
 * Injects StartActivity once its context is available, before its onCreate runs.
 */
public final class StartActivityContextListener implements OnContextAvailableListener {

    /**
     * Implemented by the activity component.
     */
    public interface Injector {
        void injectStartActivity(StartActivity activity);
    }

    private final Hilt_StartActivity<?, ?> activity;

    public StartActivityContextListener(Hilt_StartActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Checks and sets injected on the activity so that injection runs only once per instance.
        if (!activity.injected) {
            activity.injected = true;
            ((Injector) ((GeneratedComponentManager<?>) activity).generatedComponent()).injectStartActivity((StartActivity) activity);
        }
    }
}
