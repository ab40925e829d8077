/*
 * Writes the same entries as the dismiss variant without the button key: only the media type and
 * the fixed gallery-error status.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class GalleryErrorStatusEvent(private val galleryState: MediaItemState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("content_type", galleryState.mediaType.toParamValue())
        map.put("status", "voicesgallery_error")
    }
}
