/*
 * Backs a RecyclerView of settings rows. Each SettingsItemData is shown in an inflated
 * item_settings row with an icon and a label. A click on a row goes through
 * SettingsItemClickListener to this adapter's itemClickListener, together with the row's position
 * and item.
 */
package settings.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.settings.SettingsFragment

class SettingsAdapter(
        var items: ArrayList<SettingsFragment.SettingsItemData>,
        private val context: Context,
        var itemClickListener: (Int, SettingsFragment.SettingsItemData) -> Unit
) : RecyclerView.Adapter<SettingsAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = items.size
    /**
     * Ids are the positions themselves, so an item's id changes whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.drawableId)
        // The drawable id is also kept as the icon's tag so it can be read back from the view.
        holder.icon.tag = item.drawableId
        holder.label.text = item.name
        // A new listener is attached on every bind and captures this position and item.
        holder.itemView.setOnClickListener(SettingsItemClickListener(this, position, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_settings, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.settings_tv)
        val icon: ImageView = view.findViewById(R.id.settings_icon)

    }


}
