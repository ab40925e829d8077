/*
 * Shows SolvoDorItem voices as VoiceItemView rows. All rows share one view type, and each row uses
 * its position as its id. Every bind passes the adapter-wide selection, expansion and check state,
 * plus the item's own enabled flag, to the view.
 */
package app.solvodor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clips.voice.model.ClipsVoice

class SolvoDorAdapter(
    var items: List<SolvoDorItem>,
    val clickListener: (ClipsVoice, Boolean, View) -> Unit,
    val compact: Boolean,
    val showDetails: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These three fields are shared by all rows and read only in onBindViewHolder, so a change
     * reaches only rows bound after it.
     */
    var selectedItem: ClipsVoice? = null
    var isExpanded: Boolean = false
    var isChecked: Boolean = false

    init {
        setHasStableIds(false)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // item.item must be non-null; a SolvoDorItem with a null voice throws here.
        val item = items[position]
        (holder as ItemViewHolder).recycledView.bind(
            item.item!!,
            selectedItem,
            isExpanded,
            isChecked,
            clickListener,
            compact,
            item.enabled
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // showDetails becomes editMode for every created row view.
        val view = VoiceItemView(parent.context, editMode = showDetails)
        return ItemViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    class ItemViewHolder(val recycledView: VoiceItemView) : RecyclerView.ViewHolder(recycledView)
}
