/*
 * Decodes six strings by index through StringDecoder once, when the object is first accessed. It
 * exposes them under indexed names and under named aliases that point to the same values.
 * @JvmField makes each one a plain static field for Java callers.
 */
package app.clips.keys

import app.strings.StringDecoder

internal object StringConstants {
    @JvmField
    val DECODED_STRING_0 = StringDecoder.decode(0)
    @JvmField
    val DECODED_STRING_1 = StringDecoder.decode(1)
    @JvmField
    val DECODED_STRING_2 = StringDecoder.decode(2)
    @JvmField
    val DECODED_STRING_3 = StringDecoder.decode(3)
    @JvmField
    val DECODED_STRING_4 = StringDecoder.decode(4)
    @JvmField
    val DECODED_STRING_5 = StringDecoder.decode(5)

    @JvmField
    val sdkKey = DECODED_STRING_0
    @JvmField
    val singularApiKey = DECODED_STRING_1
    @JvmField
    val singularSecret = DECODED_STRING_2
    @JvmField
    val mParticleKey = DECODED_STRING_3
    @JvmField
    val mParticleSecret = DECODED_STRING_4
    @JvmField
    val SECRET_MENU_PASSWORD_HASH = DECODED_STRING_5
}
