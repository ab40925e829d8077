/*
 * Watermark options; DEFAULT carries plain and gradient drawable ids, DISABLED neither.
 */
package app.clips.detail

import net.syravan.android.clips.R

enum class WatermarkStyle(val icon: Int? = null, val gradientIcon: Int? = null) {
    DISABLED,
    DEFAULT(
        R.drawable.ic_watermark,
        R.drawable.ic_watermark_gradient
    )
}
