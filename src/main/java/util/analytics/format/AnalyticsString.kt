/*
 * Each function only forwards its receiver to one AnalyticsValues function. The receiver's type
 * decides which one runs.
 */
package util.analytics.format

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import net.syravan.android.clips.models.media.ClipsMediaType

// string() spelling of the formatters in AnalyticsValues.

fun ClipsMediaType.string(): String = AnalyticsValues.contentType(this)

fun VoiceSelection?.string(): String? = AnalyticsValues.voiceEffectType(this)

/**
 * An Int receiver goes to durationType and a Long to durationValue, so 5.string() and 5L.string()
 * can give different text.
 */
fun Int.string(): String = AnalyticsValues.durationType(this)

fun Long.string(): String = AnalyticsValues.durationValue(this)
