/*
 * Pairs a dispatcher with a media type that callers must assign before anything reads it.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

class MediaEditState(
    val dispatcher: EventDispatcher
) {

    lateinit var mediaType: ClipsMediaType
}
