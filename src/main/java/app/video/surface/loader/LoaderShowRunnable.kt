/*
 * Replaces any loader on screen with a new, non-cancelable LoaderDialog and stores it on the
 * module. The dismiss runs outside the try, so its exceptions propagate. A null context or a
 * failing show is swallowed, and no loader is then stored.
 */
package app.video.surface.loader

import net.syravan.android.util.ui.loader.LoaderModuleUI

internal class LoaderShowRunnable(
        private val loaderModule: LoaderModuleUI
) : Runnable {

    override fun run() {
        loaderModule.dismissDialog()

        try {
            val loaderDialog = LoaderDialog(loaderModule.context!!)

            loaderDialog.setCancelable(false)
            loaderDialog.show()

            loaderModule.loaderDialog = loaderDialog
        } catch (e: Exception) {
            /* The loader is simply not shown */
        }
    }
}
