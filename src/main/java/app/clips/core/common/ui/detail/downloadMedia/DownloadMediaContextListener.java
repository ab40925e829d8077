/*
 * Injects a DownloadMediaActivity from its activity component the first time it reports an
 * available context. The Hilt base activity is kept as a field. Its generated component, read
 * through GeneratedComponentManager, is cast to Injector, which BaseActivityComponent implements.
 */
package app.clips.core.common.ui.detail.downloadMedia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaActivity;
import net.syravan.android.clips.ui.detail.downloadMedia.Hilt_DownloadMediaActivity;

/**
 * Injects DownloadMediaActivity once its context is available, before its onCreate runs.
 */
public final class DownloadMediaContextListener implements OnContextAvailableListener {

    /**
     * Implemented by the activity component.
     */
    public interface Injector {
        void injectDownloadMediaActivity(DownloadMediaActivity activity);
    }

    private final Hilt_DownloadMediaActivity<?> activity;

    public DownloadMediaContextListener(Hilt_DownloadMediaActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The activity's injected flag is set before injecting, so later context callbacks on the
        // same instance do nothing.
        if (!activity.injected) {
            activity.injected = true;
            ((Injector) ((GeneratedComponentManager<?>) activity).generatedComponent()).injectDownloadMediaActivity((DownloadMediaActivity) activity);
        }
    }
}
