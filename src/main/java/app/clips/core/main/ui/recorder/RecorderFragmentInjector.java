package app.clips.core.main.ui.recorder;

import net.syravan.android.clips.ui.recorder.RecorderFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one RecorderFragment.
 */
public interface RecorderFragmentInjector {
    void injectRecorderFragment(RecorderFragment fragment);
}
