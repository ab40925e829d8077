/*
 * Performs member injection of MainActivity once, when its context first becomes available. The
 * listener casts the Hilt base activity to GeneratedComponentManager, casts its component to
 * Injector (implemented by BaseActivityComponent) and calls injectMainActivity.
 */
package app.clips.core.common.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.main.MainActivity;
import net.syravan.android.clips.ui.main.Hilt_MainActivity;

/**
 * Injects MainActivity once its context is available, before its onCreate runs.
 */
public final class MainContextListener implements OnContextAvailableListener {

    /**
     * Implemented by the activity component.
     */
    public interface Injector {
        void injectMainActivity(MainActivity activity);
    }

    private final Hilt_MainActivity<?, ?> activity;

    public MainContextListener(Hilt_MainActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Guarded by the activity's own injected flag, which is flipped first, so repeated
        // callbacks inject at most once.
        if (!activity.injected) {
            activity.injected = true;
            ((Injector) ((GeneratedComponentManager<?>) activity).generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
