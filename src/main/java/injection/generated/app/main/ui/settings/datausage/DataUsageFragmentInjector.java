package injection.generated.app.main.ui.settings.datausage;

import net.syravan.android.clips.ui.settings.dataUsage.DataUsageFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one DataUsageFragment.
 */
public interface DataUsageFragmentInjector {
    void injectDataUsageFragment(DataUsageFragment fragment);
}
