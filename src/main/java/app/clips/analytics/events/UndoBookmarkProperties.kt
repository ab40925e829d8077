/*
 * Marks an undo press on a bookmarked item: it sets button_undo with a null value, status to
 * bookmarked, and puts the media type under mediafile_type.
 */
package app.clips.analytics.events

import net.syravan.android.clips.models.media.ClipsMediaType

import util.analytics.format.string

class UndoBookmarkProperties(val media: ClipsMediaType): (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        with(props) {
            this["button_undo"] = null
            this["status"] = "bookmarked"
            put("mediafile_type", media.string())
        }
    }
}
