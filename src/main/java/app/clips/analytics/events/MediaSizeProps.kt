/*
 * Adds content type, media size and optional video dimensions to an event map.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class MediaSizeProps(
    private val state: BookmarkState,
    private val size: Long,
    private val width: Int?,
    private val height: Int?
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = state.mediaType.contentType()
        // Size in MiB, always with a dot as decimal separator
        props["media_size"] = "%.2f".format(size / 1024F / 1024F).replace(',', '.')
        // Null dimensions store null values, and the keys are still written.
        props["video_width"] = width?.toString()
        props["video_height"] = height?.toString()
    }
}
