/*
 * Measures like a normal frame layout, then shrinks one measured side so width divided by height
 * matches aspectRatio. resizeMode picks which side is recomputed, and the value 3 turns the
 * adjustment off. Setting either property requests a layout only when the value actually changes.
 */
package net.syravan.android.util.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.abs

import net.syravan.android.clips.R

class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var aspectRatio: Float = 0.0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    private var resizeModeValue: Int = 0

    var resizeMode: Int
        get() = resizeModeValue
        set(value) {
            if (resizeModeValue != value) {
                resizeModeValue = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio of zero or less means no ratio is set, so the plain FrameLayout measurement
        // stands.
        if (resizeMode == 3 || aspectRatio <= 0) {
            return
        }
        var width = measuredWidth
        var height = measuredHeight
        val viewAspectRatio = width.toFloat() / height
        val aspectDeformation = aspectRatio / viewAspectRatio - 1
        // Within one percent of the target, the first measurement is kept and no second pass runs.
        if (abs(aspectDeformation) <= 0.01f) {
            return
        }
        // Mode 1 keeps the width and mode 2 keeps the height; any other mode shrinks the side that
        // is too large. For example, a measured 1000x500 view (ratio 2.0) with aspectRatio 1.5
        // gives a deformation of 0.75 - 1 = -0.25, so the width becomes 500 * 1.5 = 750.
        when (resizeMode) {
            1 -> height = (width.toFloat() / aspectRatio).toInt()
            2 -> width = (height.toFloat() * aspectRatio).toInt()
            else -> if (aspectDeformation > 0) {
                height = (width.toFloat() / aspectRatio).toInt()
            } else {
                width = (height.toFloat() * aspectRatio).toInt()
            }
        }
        // Measuring again with EXACTLY specs makes the children measure against the corrected
        // size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    init {
        attrs?.let {
            context.theme.obtainStyledAttributes(
                it, R.styleable.AspectRatioFrameLayout, 0, 0
            ).run {
                try {
                    // Set without requesting a layout while the view is being constructed
                    resizeModeValue = getInt(0, 0)
                } finally {
                    recycle()
                }
            }
        }
    }
}
