/*
 * Writes only the content type, read from the media edit state, which must have its media type
 * assigned before invoke.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class MediaEditContentTypeProps(
    private val mediaState: MediaEditState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = mediaState.mediaType.contentType()
    }
}
