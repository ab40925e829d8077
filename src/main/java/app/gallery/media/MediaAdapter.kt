/*
 * Shows a list of ClipsMedia as MediaItemView rows in a RecyclerView and sends row clicks and long
 * presses to one optional MediaItemListener. Each bind attaches fresh listeners that hold the
 * row's position. The touch listener writes touchX/touchY into the adapter, and the long-press
 * listener reads them back.
 */
package app.gallery.media

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.syravan.android.clips.models.media.ClipsMedia

class MediaAdapter(private val favourite: Boolean) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    var items: List<ClipsMedia> = listOf()

    var listener: MediaItemListener? = null

    interface MediaItemListener {
        fun onItemClick(media: ClipsMedia)
        fun onItemLongPress(media: ClipsMedia, view: View, x: Int?, y: Int?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        return MediaViewHolder(MediaItemView(parent.context, null, 0, 0, favourite))
    }

    /**
     * Both start at 0 and hold only the latest touch-down across all rows, not one value per row.
     */
    var touchX: Int? = 0
    var touchY: Int? = 0

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val mediaItem = items[position]
        holder.mediaView.bind(mediaItem)

        holder.itemView.setOnTouchListener(AdapterTouchListener(this))

        holder.itemView.setOnLongClickListener(ItemLongClickListener(this, position, holder))

        holder.itemView.setOnClickListener(ItemClickListener(this, position))
    }

    override fun getItemCount() = items.size

    class MediaViewHolder(val mediaView: MediaItemView) : RecyclerView.ViewHolder(mediaView)


}
