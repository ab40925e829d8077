package app.clips.core.common.ui.devmenu;

import net.syravan.android.clips.ui.devmenu.DevMenuFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one DevMenuFragment.
 */
public interface DevMenuComponent {
    void injectInto(DevMenuFragment fragment);
}
