/*
 * Cancels the offline module's conversion, then deletes the fragment's temp file; a null tempFile
 * means nothing is deleted.
 */
package app.solvodor

import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

class OfflineConversionStopCoroutine(private val fragment: SolvoDorFullFragment) {

    suspend operator fun invoke() {
        fragment.offlineModule.cancelConversion()

        fragment.tempFile?.delete()
    }
}
