/*
 * Adds the content type from the media edit state and the given platform string, stored unchanged.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class PlatformProps(
    private val mediaState: MediaEditState,
    private val platform: String
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = mediaState.mediaType.contentType()
        props["platform"] = platform
    }
}
