/*
 * Records a remove action on the bookmark button. The media type is fixed at construction and is
 * written under the gallery key, not the content key used by the state-based events.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class BookmarkRemoveEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_bookmark", "remove")
        map.put("gallery_type", mediaType.toParamValue())
    }
}
