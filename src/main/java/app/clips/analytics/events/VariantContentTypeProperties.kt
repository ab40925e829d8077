/*
 * Puts the content type, derived from the holder by MediaTypeHolder.mediaTypeOf, under the
 * content_type key.
 */
package app.clips.analytics.events

import util.analytics.format.string

class VariantContentTypeProperties(val content: MediaTypeHolder): (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props.put("content_type", MediaTypeHolder.mediaTypeOf(content).string())
    }
}
