/*
 * Each function forwards its receiver unchanged to one AnalyticsValues formatter. contentType,
 * voiceEffectType, durationType and durationValue are the same calls made in
 * common.analytics.format.
 */
package core.analytics.params

import app.analytics.AnalyticsValues
import app.engine.audio.VoiceSelection
import net.syravan.android.clips.models.media.ClipsMediaType

// Parameter spelling of the formatters in AnalyticsValues.

fun ClipsMediaType.toParamValue(): String = AnalyticsValues.contentType(this)

fun VoiceSelection?.toVoiceEffectParam(): String? = AnalyticsValues.voiceEffectType(this)

/**
 * Unlike toVoiceEffectParam, this one needs a non-null selection and reads the background
 * formatter.
 */
fun VoiceSelection.toBgEffectParam(): String = AnalyticsValues.voiceEffectBackground(this)

fun Int.toDurationTypeParam(): String = AnalyticsValues.durationType(this)

fun Long.toDurationTimeParam(): String = AnalyticsValues.durationValue(this)
