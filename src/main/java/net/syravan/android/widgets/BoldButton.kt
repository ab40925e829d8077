/*
 * Button that draws its label in bold on top of whatever typeface its style or attributes chose.
 */
package net.syravan.android.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button in the app's bold face.
 */
class BoldButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // Kotlin runs init after the superclass constructor has applied the XML attributes, so
        // typeface already holds the styled face.
        setTypeface(typeface, Typeface.BOLD)
    }
}
