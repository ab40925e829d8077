/*
 * Writes one content-type entry from a media type fixed at construction. Unlike the holder-based
 * events, it reads no state object when invoked.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class MediaTypeOnlyEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", mediaType.toParamValue())
    }
}
