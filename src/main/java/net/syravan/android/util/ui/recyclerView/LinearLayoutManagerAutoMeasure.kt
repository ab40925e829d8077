package net.syravan.android.util.ui.recyclerView

import androidx.recyclerview.widget.LinearLayoutManager

// The context argument is not used by LinearLayoutManager
class LinearLayoutManagerAutoMeasure :
    LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false) {
    /**
     * Always reports auto-measure, whatever the base class would answer.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
