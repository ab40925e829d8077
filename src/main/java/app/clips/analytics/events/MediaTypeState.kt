/*
 * Holds a dispatcher and a lateinit media type, which must be assigned before any event reads it.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

class MediaTypeState(val dispatcher: EventDispatcher) {

    lateinit var mediaType: ClipsMediaType

}
