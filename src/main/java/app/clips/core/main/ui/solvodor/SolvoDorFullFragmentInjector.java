package app.clips.core.main.ui.solvodor;

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one SolvoDorFullFragment.
 */
public interface SolvoDorFullFragmentInjector {
    void injectSolvoDorFullFragment(SolvoDorFullFragment fragment);
}
