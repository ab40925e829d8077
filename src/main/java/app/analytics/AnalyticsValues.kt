package app.analytics

import app.engine.audio.VoiceSelection
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * Formats the values sent with analytics events. A null result is sent as the dispatchers'
 * fallback value.
 */
object AnalyticsValues {

    /**
     * "video" or "audio".
     */
    fun contentType(mediaType: ClipsMediaType): String = mediaType.name.lowercase()

    /**
     * The selected voice's name (its id when it has none); null when no voice is selected.
     */
    fun voiceEffectType(selection: VoiceSelection?): String? =
        selection?.takeIf { it.isSelected }?.voice?.let { it.getName() ?: it.getId() }

    /**
     * "on" when the selected voice has background effects, otherwise "off".
     */
    fun voiceEffectBackground(selection: VoiceSelection): String =
        if (selection.voice.hasBackgroundEffects()) "on" else "off"

    /**
     * The duration type is the maximum duration in seconds.
     */
    fun durationType(durationType: Int): String = durationType.toString()

    fun durationValue(duration: Long): String = duration.toString()
}
