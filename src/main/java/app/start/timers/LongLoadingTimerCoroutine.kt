/*
 * After suspending four seconds, sets loadingMessageVisible to true.
 */
package app.start.timers

import kotlinx.coroutines.delay
import net.syravan.android.clips.ui.start.StartViewModel

suspend fun StartViewModel.longLoadingTimer() {
	delay(4000)
	loadingMessageVisible.value = true
}
