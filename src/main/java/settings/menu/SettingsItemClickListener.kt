/*
 * Forwards a row click to the adapter's itemClickListener, read at click time, with the position
 * and item captured at bind time.
 */
package settings.menu

import android.view.View
import net.syravan.android.clips.ui.settings.SettingsFragment

class SettingsItemClickListener(
    private val adapter: SettingsAdapter,
    private val position: Int,
    private val item: SettingsFragment.SettingsItemData
) : View.OnClickListener{

    override fun onClick(view: View) {
        adapter.itemClickListener(position, item)
    }
}
