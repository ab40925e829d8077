/*
 * Fills an analytics parameter map for a dismiss tap on the voice-without-headsets error, adding
 * the voice effect state's content type and the error status.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class VoiceWithoutHeadsetsDismissEvent(val mediaSelection: VoiceEffectState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_dismiss", null)
        it.put("content_type", AnalyticsValues.contentType(VoiceEffectState.mediaTypeOf(mediaSelection)))
        it.put("status", "voicewithoutheadsets_error")
    }
}
