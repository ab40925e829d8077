/*
 * Click listener that forwards every click to the fragment's onBackPressed, like the back button.
 */
package app.clips.saveshare.ui

import android.view.View
import net.syravan.android.clips.ui.saveAndShare.SaveAndShareFragment

class SaveShareClickListener(val fragment: SaveAndShareFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.onBackPressed()
}
