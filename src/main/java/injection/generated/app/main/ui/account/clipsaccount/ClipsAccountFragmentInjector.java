package injection.generated.app.main.ui.account.clipsaccount;

import net.syravan.android.clips.ui.account.clipsAccount.ClipsAccountFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one ClipsAccountFragment.
 */
public interface ClipsAccountFragmentInjector {
    void injectClipsAccountFragment(ClipsAccountFragment fragment);
}
