/*
 * Adds the button time and content type to an event map, both formatted from constructor values,
 * so no shared mutable state is read.
 */
package app.clips.analytics.events

import common.analytics.format.contentType
import common.analytics.format.durationType
import net.syravan.android.clips.models.media.ClipsMediaType

internal class ButtonTimeProps(
    private val durationType: Int,
    private val mediaType: ClipsMediaType
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["button_time"] = durationType.durationType()
        props["content_type"] = mediaType.contentType()
    }
}
