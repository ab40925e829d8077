package core.ui.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows message in a long toast; does nothing when the fragment is not attached.
 */
fun Fragment.showMessage(message: String) {
    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
}
