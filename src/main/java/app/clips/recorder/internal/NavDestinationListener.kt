/*
 * Waits for navigation to reach the edit destination. On arrival, it moves the recorder view model
 * to the recorder setup state and then unregisters itself, so it acts only once.
 */
package app.clips.recorder.internal

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.recorder.RecorderFragment
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class NavDestinationListener(
    private val fragment: RecorderFragment
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(navController: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.nav_edit) {
            RecorderFragment.viewModelOf(fragment).setScreenState(RecorderViewModel.ScreenState.SETTING_UP_RECORDER)
            // Removing the listener inside its own callback makes it one-shot. Navigation to any
            // other destination leaves it registered.
            fragment.navController.removeOnDestinationChangedListener(this)
        }
    }
}
