/*
 * Click handler that dismisses the fragment's headsets tooltip if one is set. When the reference
 * is null, the click does nothing.
 */
package app.clips.recorder.internal

import android.view.View
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class PopupDismissClickListener(
    private val fragment: RecorderFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.headsetsTooltip?.dismiss()
    }
}
