/*
 * Records that a bookmark was added: invoking it on a property map sets button_bookmark to add and
 * gallery_type to the media type, formatted by the imported string() extension.
 */
package app.clips.analytics.events

import net.syravan.android.clips.models.media.ClipsMediaType

import util.analytics.format.string

class BookmarkProperties(val media: ClipsMediaType): (MutableMap<String, String?>) -> Unit  {

    override fun invoke(props: MutableMap<String, String?>) {
        with(props) {
            put("button_bookmark", "add")
            put("gallery_type", media.string())
        }
    }
}
