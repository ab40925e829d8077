/*
 * Reports the voices gallery error status along with the content type read from the voice effect
 * state.
 */
package app.clips.analytics.events

import common.analytics.format.contentType

internal class VoicesGalleryErrorProps(
    private val state: VoiceEffectState
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["content_type"] = state.mediaType.contentType()
        props["status"] = "voicesgallery_error"
    }
}
