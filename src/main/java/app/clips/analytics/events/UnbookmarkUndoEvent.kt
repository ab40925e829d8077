/*
 * Records the undoing of an unbookmark: an undo key with a null value, a fixed unbookmarked status
 * and the media type under the media-file key.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class UnbookmarkUndoEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_undo", null)
        map.put("status", "unbookmarked")
        map.put("mediafile_type", mediaType.toParamValue())
    }
}
