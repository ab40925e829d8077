/*
 * Records the dismissal of a gallery error: a dismiss-button key, the gallery state's media type
 * and a fixed gallery-error status value.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue

class DismissGalleryErrorEvent(private val galleryState: MediaItemState) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_dismiss", null)
        map.put("content_type", galleryState.mediaType.toParamValue())
        map.put("status", "voicesgallery_error")
    }
}
