package app.clips.core.common.ui.detail;

import net.syravan.android.clips.ui.detail.MediaDetailFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one MediaDetailFragment.
 */
public interface MediaDetailComponent {
    void injectInto(MediaDetailFragment fragment);
}
