/*
 * Fills one analytics parameter map entry, content_type, from the media type of a
 * VoiceEffectState.
 */
package app.clips.analytics.events

import app.analytics.AnalyticsValues
import kotlin.jvm.internal.Lambda

/**
 * Only content_type, without the voice effect keys MediaSelectionContentEvent adds.
 */
class VoiceEffectContentTypeEvent(val mediaSelection: VoiceEffectState) : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        // AnalyticsValues lowercases the enum name, giving video or audio.
        it.put("content_type", AnalyticsValues.contentType(VoiceEffectState.mediaTypeOf(mediaSelection)))
    }
}
