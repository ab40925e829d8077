/*
 * Shows a fixed list of login providers in a RecyclerView. onCreateViewHolder inflates an
 * item_login_provider row, and ItemViewHolder looks up its label and icon once. onBindViewHolder
 * then copies the item at each position into those cached views.
 */
package net.syravan.android.clips.ui.account.clipsAccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.syravan.android.clips.R

/**
 * Lists the login providers of the account, each row with its icon and its name.
 */
class LoginProvidersAdapter(
        private val items: List<ClipsAccountViewModel.LoginProviderItemData>,
        private val context: Context
) : RecyclerView.Adapter<LoginProvidersAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.drawableId)
        holder.label.text = item.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        val view = LayoutInflater.from(context).inflate(R.layout.item_login_provider, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.login_provider_tv)
        val icon: ImageView = view.findViewById(R.id.login_provider_icon)
    }
}
