/*
 * Suspending fragment extension that asks the offline module to cancel conversion.
 */
package app.clips.edit

import net.syravan.android.clips.ui.edit.EditFragment

suspend fun EditFragment.onStopOfflineConversion() {
    offlineModule.cancelConversion()
}
