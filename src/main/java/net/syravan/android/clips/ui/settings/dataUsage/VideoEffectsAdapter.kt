package net.syravan.android.clips.ui.settings.dataUsage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ResourceProvider
import java.math.BigDecimal
import java.math.RoundingMode
import net.syravan.android.clips.R
import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * The downloaded video effects of the data usage screen: one row per effect with its name, its
 * size in MB (one decimal) and a delete icon. A tap on the icon hands the row's position and effect
 * to [onDeleteClicked].
 */
class VideoEffectsAdapter(
    var items: List<VideoEffect>,
    private val context: Context,
    private val onDeleteClicked: (Int, VideoEffect) -> Unit,
    private val resourcesProvider: ResourceProvider
) : RecyclerView.Adapter<VideoEffectsAdapter.EffectViewHolder>() {

    class EffectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.effect_name)
        val size: TextView = view.findViewById(R.id.effect_size)
        val deleteIcon: ImageView = view.findViewById(R.id.delete_effect_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_data_usage_effect, parent, false)
        return EffectViewHolder(view)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val effect = items[position]
        holder.name.text = effect.getName(resourcesProvider)
        val sizeInMb = BigDecimal((effect.fileInfo?.size ?: 0).toDouble() / (1024.0 * 1024.0))
            .setScale(1, RoundingMode.HALF_EVEN)
            .toDouble()
        holder.size.text = "$sizeInMb MB"
        holder.deleteIcon.setOnClickListener(DeleteClickListener(holder, this))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Reads the row's position when tapped, so a row moved since it was bound reports where it is
     * now. A row already being removed (no position) is ignored.
     */
    class DeleteClickListener(
        private val holder: EffectViewHolder,
        private val adapter: VideoEffectsAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION && position < adapter.items.size) {
                adapter.onDeleteClicked(position, adapter.items[position])
            }
        }
    }
}
