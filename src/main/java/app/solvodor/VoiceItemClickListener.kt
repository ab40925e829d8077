/*
 * Forwards taps on a VoiceItemView to the supplied callback, together with the voice and whether
 * it is available.
 */
package app.solvodor

import android.view.View
import app.clips.voice.model.ClipsVoice

class VoiceItemClickListener internal constructor(
    private val itemView: VoiceItemView,
    private val requiresOnline: Boolean,
    private val clickListener: (ClipsVoice, Boolean, View) -> Unit,
    private val requiresOnlineInEdit: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // In edit mode every tap is forwarded with the requiresOnlineInEdit result. Otherwise taps
        // on unavailable voices are dropped, so the flag passed there is always true.
        if (itemView.editMode) {
            clickListener(itemView.item, itemView.isAvailable(requiresOnlineInEdit), v)
        } else {
            if (itemView.isAvailable(requiresOnline)) {
                clickListener(itemView.item, itemView.isAvailable(requiresOnline), v)
            }
        }
    }
}
