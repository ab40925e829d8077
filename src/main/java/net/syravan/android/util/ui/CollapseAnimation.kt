package net.syravan.android.util.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Shrinks [view] from [measuredHeight] to zero height and hides it (GONE) when the animation ends.
 */
class CollapseAnimation(
    private val view: View,
    private val measuredHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (interpolatedTime >= 1f) {
            view.visibility = View.GONE
        } else {
            view.layoutParams.height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean = true
}
