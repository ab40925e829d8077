package com.common.extensions

import android.content.Context
import android.content.Intent
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * The media type carried as the ordinal of ClipsMediaType in the int extra "mediaType"; null when
 * the extra is missing or out of range.
 */
fun Intent.getMediaType(): ClipsMediaType? =
    ClipsMediaType.values().getOrNull(getIntExtra("mediaType", -1))

/**
 * True when the intent's data names one of the app's deeplink hosts (gallery or recorder).
 */
fun Intent.hasDeeplink(context: Context): Boolean {
    val host = data?.host ?: return false
    return host == context.getString(R.string.deeplink_gallery) ||
            host == context.getString(R.string.deeplink_recorder)
}
