/*
 * Sets content_type to the formatted media type, replacing whatever value that key held before.
 */
package app.clips.analytics.events

import net.syravan.android.clips.models.media.ClipsMediaType

import util.analytics.format.string

class MediaContentTypeProperties(val media: ClipsMediaType): (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props.put("content_type", media.string())
    }
}
