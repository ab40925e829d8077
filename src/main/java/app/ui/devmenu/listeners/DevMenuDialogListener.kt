/*
 * Handles picks from the developer menu dialog list. The first three items each reset stored shown
 * flags to false through the parameters manager, and a short toast then reports the outcome.
 */
package app.ui.devmenu.listeners

import android.content.DialogInterface
import android.widget.Toast
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.devmenu.DevMenuFragment

class DevMenuDialogListener(private val fragment: DevMenuFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // "which" is the index of the picked item in the dialog list
        val success = when (which) {
            0 -> {
                DevMenuFragment.viewModelOf(fragment).parametersManager.setOnboardingShown(false)
                true
            }
            1 -> {
                DevMenuFragment.viewModelOf(fragment).parametersManager.setAboutYourContentShown(false)
                true
            }
            2 -> {
                // Item 2 resets both the wired and the bluetooth first-detection flags.
                DevMenuFragment.viewModelOf(fragment).let {
                    it.parametersManager.setWiredHeadphonesFirstDetectionShown(false)
                    it.parametersManager.setBluetoothHeadphonesFirstDetectionShown(false)
                }
                true
            }
            else -> null
        }

        // Any index other than 0 to 2 yields null, so no toast is shown.
        success?.apply {
            val message = if (success) {
                R.string.devmenu_ok
            } else {
                R.string.devmenu_unknown_error
            }

            // requireContext throws if the fragment is no longer attached when the click arrives.
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
