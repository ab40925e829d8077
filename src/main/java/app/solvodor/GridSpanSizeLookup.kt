/*
 * Gives every grid position a span size of one, so each item fills a single span of the grid.
 */
package app.solvodor

import androidx.recyclerview.widget.GridLayoutManager
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class GridSpanSizeLookup(private val fragment: SolvoDorFullFragment)
    : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.voicesAdapter
        return 1
    }
}
