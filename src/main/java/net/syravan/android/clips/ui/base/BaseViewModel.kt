/*
 * View model base that forwards error reports to its own CrashlyticsErrorReporter and provides a
 * one-shot claim flag.
 */
package net.syravan.android.clips.ui.base

import androidx.lifecycle.ViewModel
import app.clips.logging.CrashlyticsErrorReporter
import app.clips.logging.ErrorReporter

abstract class BaseViewModel : ViewModel(), ErrorReporter, IBaseViewModel {
    private val logDelegate = CrashlyticsErrorReporter()

    private var claimed: Boolean = false

    // Returns whether it was claimed before and marks it as claimed
    open fun tryClaim(): Boolean {
        // Locks on the instance so that, among concurrent first callers, only one sees false;
        // every later call returns true.
        synchronized(this) {
            val previous = claimed
            claimed = true
            return previous
        }
    }

    override fun report(tag: String?, throwable: Throwable?, message: String?, details: String?) {
        logDelegate.report(tag, throwable, message, details)
    }
}
