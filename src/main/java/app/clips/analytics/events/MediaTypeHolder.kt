/*
 * Pairs an event dispatcher with a media type that must be assigned before any read, plus an
 * optional label that starts as null.
 */
package app.clips.analytics.events

import app.analytics.EventDispatcher
import net.syravan.android.clips.models.media.ClipsMediaType

class MediaTypeHolder(val dispatcher: EventDispatcher) {
    lateinit var mediaType: ClipsMediaType
    var label: String? = null

    companion object {
        // Throws UninitializedPropertyAccessException while no media type has been set
        @JvmStatic
        fun requireMediaType(holder: MediaTypeHolder): ClipsMediaType = holder.mediaType

        /**
         * Reads the same lateinit field, so it throws in the same way while the type is unset.
         */
        @JvmStatic
        fun mediaTypeOf(holder: MediaTypeHolder): ClipsMediaType = holder.mediaType
    }
}
