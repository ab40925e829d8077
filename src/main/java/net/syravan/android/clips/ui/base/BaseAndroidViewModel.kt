/*
 * Base for view models that need the application object: error reports go to a
 * CrashlyticsErrorReporter owned by each instance, and the application context is looked up
 * lazily.
 */
package net.syravan.android.clips.ui.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.application.ClipsApplication
import app.clips.logging.CrashlyticsErrorReporter
import app.clips.logging.ErrorReporter

abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application),
    ErrorReporter, IBaseViewModel {

    private val logDelegate = CrashlyticsErrorReporter()
    /**
     * Computed on first read and reused after that; it is open so subclasses can supply a
     * different context.
     */
    open val applicationContext: Context by lazy { getApplication<ClipsApplication>().applicationContext }

    override fun report(
        tag: String?,
        throwable: Throwable?,
        message: String?,
        details: String?
    ) {
        logDelegate.report(tag, throwable, message, details)
    }
}
