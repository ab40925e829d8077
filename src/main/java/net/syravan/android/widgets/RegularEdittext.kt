/*
 * EditText that resets its text to the normal style of whatever typeface its style or attributes
 * chose.
 */
package net.syravan.android.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText in the app's regular face.
 */
class RegularEdittext @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // With NORMAL the view keeps typeface as it is and drops any synthetic bold or skew the
        // style added.
        setTypeface(typeface, Typeface.NORMAL)
    }
}
