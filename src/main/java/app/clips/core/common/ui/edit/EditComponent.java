package app.clips.core.common.ui.edit;

import net.syravan.android.clips.ui.edit.EditFragment;

/**
 * Implemented by the fragment component: injects the dependencies of one EditFragment.
 */
public interface EditComponent {
    void injectInto(EditFragment fragment);
}
