package app.clips.core.common.ui.aboutYourContent;

import net.syravan.android.clips.ui.aboutYourContent.AboutYourContentFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one AboutYourContentFragment.
 */
public interface AboutYourContentComponent {
    void injectInto(AboutYourContentFragment fragment);
}
