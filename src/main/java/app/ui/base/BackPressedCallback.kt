/*
 * While enabled, this callback forwards each back press to the fragment's onBackPressed.
 */
package app.ui.base

import androidx.activity.OnBackPressedCallback

class BackPressedCallback(enabled: Boolean, private val fragment: BaseFragment<*>) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        fragment.onBackPressed()
    }
}
