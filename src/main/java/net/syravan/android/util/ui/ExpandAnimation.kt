package net.syravan.android.util.ui

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Grows [view] from zero height to [measuredHeight]. When the animation ends the view wraps its
 * content again, so later changes to its children still resize it.
 */
class ExpandAnimation(
    private val view: View,
    private val measuredHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.layoutParams.height = if (interpolatedTime >= 1f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (measuredHeight * interpolatedTime).toInt()
        }
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
