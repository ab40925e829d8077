/*
 * Adds the content type from the voice effect state and the chosen voice effect name, which is
 * stored as given without formatting.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class VoiceEffectSelectProps(
    private val state: VoiceEffectState,
    private val voiceEffect: String
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = state.mediaType.contentType()
        props["voiceeffect_type"] = voiceEffect
    }
}
