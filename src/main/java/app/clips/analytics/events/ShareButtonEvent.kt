/*
 * Records a share-button press as a key with a null value, plus the media type captured at
 * construction, written under the gallery key.
 */
package app.clips.analytics.events

import core.analytics.params.toParamValue
import net.syravan.android.clips.models.media.ClipsMediaType

class ShareButtonEvent(private val mediaType: ClipsMediaType) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(map: MutableMap<String, String?>) {
        map.put("button_share", null)
        map.put("gallery_type", mediaType.toParamValue())
    }
}
