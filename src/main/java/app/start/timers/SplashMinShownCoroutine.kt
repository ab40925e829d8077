/*
 * After suspending two seconds, sets longLoadingElapsed and then calls dispatchCloseSplash.
 */
package app.start.timers

import kotlinx.coroutines.delay
import net.syravan.android.clips.ui.start.StartViewModel

suspend fun StartViewModel.splashMinShownTimer() {
	delay(2000)

	longLoadingElapsed = true

	dispatchCloseSplash()
}
