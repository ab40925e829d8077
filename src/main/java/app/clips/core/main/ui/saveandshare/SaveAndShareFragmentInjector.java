package app.clips.core.main.ui.saveandshare;

import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one SaveAndShareFragment.
 */
public interface SaveAndShareFragmentInjector {
    void injectSaveAndShareFragment(SaveAndShareFragment fragment);
}
