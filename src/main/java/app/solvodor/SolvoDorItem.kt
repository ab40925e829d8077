/*
 * Represents one adapter row. text and secondaryText are accepted but never stored.
 */
package app.solvodor

import app.clips.voice.model.ClipsVoice

class SolvoDorItem(
    val item: ClipsVoice?,
    text: String? = null,
    secondaryText: String? = null,
    val enabled: Boolean = true
)
