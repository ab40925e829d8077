/*
 * Each function passes its receiver unchanged to one AnalyticsValues formatter and returns that
 * formatter's string as is.
 */
package common.analytics.format

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import net.syravan.android.clips.models.media.ClipsMediaType

// Extension spelling of the formatters in AnalyticsValues.

fun ClipsMediaType.contentType(): String = AnalyticsValues.contentType(this)

/**
 * The receiver is nullable, so a null selection goes to the formatter as is.
 */
fun VoiceSelection?.voiceEffectType(): String? = AnalyticsValues.voiceEffectType(this)

fun Int.durationType(): String = AnalyticsValues.durationType(this)

fun Long.durationTime(): String = AnalyticsValues.durationValue(this)
