/*
 * Fills an analytics parameter map with the voice-without-headsets error status and the voice
 * effect state's content type, without a button key.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

class VoiceWithoutHeadsetsErrorEvent(val mediaSelection: VoiceEffectState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("content_type", AnalyticsValues.contentType(VoiceEffectState.mediaTypeOf(mediaSelection)))
        it.put("status", "voicewithoutheadsets_error")
    }
}
