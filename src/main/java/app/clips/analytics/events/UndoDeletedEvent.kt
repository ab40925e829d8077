/*
 * Has the same shape as the unbookmark undo event, but its fixed status marks a deletion instead.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class UndoDeletedEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_undo", null)
        map.put("status", "deleted")
        map.put("mediafile_type", mediaType.toParamValue())
    }
}
