/*
 * Holds the bundled voice-list text that the provider parses as JSON.
 */
package app.voices.remote

import app.strings.StringDecoder

internal object VoiceConstants {
    // @formatter:off

    val text = StringDecoder.decode(6)

    // @formatter:on
}
