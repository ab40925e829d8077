/*
 * Feeds a list of voices into a RecyclerView, always creating edit-mode VoiceItemView tiles and
 * binding each with the current selection and multiSelect flag. Stable ids are on, so each voice's
 * id comes from its voiceId.
 */
package app.solvodor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clips.voice.model.ClipsVoice

internal class VoiceItemAdapter(
    items: List<ClipsVoice>,
    private val clickListener: (ClipsVoice, Boolean, view: View) -> Unit,
    private val requiresOnlineInEdit: Boolean,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    init {
        // enabling stable ids for the underlying rv
        setHasStableIds(true)
    }
    
    var items: List<ClipsVoice> = items
    
    class ViewHolder internal constructor(itemView: VoiceItemView) :
        RecyclerView.ViewHolder(itemView) {
        val voiceItemView: VoiceItemView = itemView
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        
        val itemView = VoiceItemView(context, editMode = true)
        
        return ViewHolder(itemView)
    }
    
    override fun getItemCount(): Int = items.size
    
    /**
     * The stable id is voiceId's hash code widened to Long, so the same voice keeps its id when
     * the list is replaced.
     */
    override fun getItemId(position: Int): Long = items[position].voiceId.hashCode().toLong()
    
    
    var multiSelect: Boolean = false
    /**
     * bind compares this by voiceId, not by identity, to decide which tile gets the selected
     * styling.
     */
    var selectedItem: ClipsVoice? = null
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws on any other holder type; onCreateViewHolder only creates this type.
        holder as ViewHolder
        
        // Arguments are positional: requiresOnline is false, the adapter's requiresOnlineInEdit
        // goes in as such, and isOnline is true.
        holder.voiceItemView.bind(
            items[position],
            selectedItem,
            false,
            multiSelect,
            clickListener,
            requiresOnlineInEdit,
            true
        )
    }
}
