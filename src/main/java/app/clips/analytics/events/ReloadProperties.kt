/*
 * Describes a reload press: it sets button_reload with a null value, plus the content type, the
 * selected voice effect and the duration type, each formatted by the imported string() extension.
 */
package app.clips.analytics.events

import app.engine.audio.VoiceSelection

import net.syravan.android.clips.models.media.ClipsMediaType

import util.analytics.format.string

class ReloadProperties(val media: ClipsMediaType, val voice: VoiceSelection, val durationType: Int): (MutableMap<String, String?>) -> Unit {
    override fun invoke(props: MutableMap<String, String?>) {
        with(props) {
            props["button_reload"] = null
            props["content_type"] = media.string()
            props["voiceeffect_type"] = voice.string()
            props["duration_type"] = durationType.string()
        }
    }
}
