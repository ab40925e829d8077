/*
 * Mutable per-item state read by several property writers; durationType defaults to 0, and
 * mediaType must be assigned before use.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

class MediaItemState(
    val dispatcher: EventDispatcher
) {

    lateinit var mediaType: ClipsMediaType
    var durationType: Int = 0

    val tracker: EventDispatcher
        get() = dispatcher
}
