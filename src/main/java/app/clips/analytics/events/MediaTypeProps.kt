/*
 * Writes the content type for a media type passed in directly, so unlike the state-based writers
 * it needs no prior assignment.
 */
package app.clips.analytics.events

import common.analytics.format.contentType
import net.syravan.android.clips.models.media.ClipsMediaType

internal class MediaTypeProps(
    private val mediaType: ClipsMediaType
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = mediaType.contentType()
    }
}
