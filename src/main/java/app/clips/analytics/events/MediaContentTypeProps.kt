/*
 * Writes just the content type, taken from the media item state, whose lateinit media type must be
 * set first.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class MediaContentTypeProps(
    private val mediaItem: MediaItemState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = mediaItem.mediaType.contentType()
    }
}
