/*
 * Fills an analytics parameter map for a go-back tap on a voices gallery error, adding the voice
 * effect state's content type.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class VoicesGalleryErrorEvent(val mediaSelection: VoiceEffectState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_goback", null)
        it.put("content_type", AnalyticsValues.contentType(VoiceEffectState.mediaTypeOf(mediaSelection)))
        it.put("status", "voicesgallery_error")
    }
}
