/*
 * Base activity that logs its main lifecycle callbacks as warnings, forwards error reports to a
 * Crashlytics reporter, and holds a view model made by the subclass. onCreate runs in a fixed
 * order: create the view model, then setupObservers, then setupViews.
 */
package app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.clips.logging.CrashlyticsErrorReporter
import app.clips.logging.ErrorReporter
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.ui.base.IBaseViewModel

abstract class BaseActivity<VM_TYPE : IBaseViewModel> : AppCompatActivity(), ErrorReporter {
    private val logger: CrashlyticsErrorReporter = CrashlyticsErrorReporter()

    /**
     * Assigned only in onCreate and only when createViewModel returns non-null. Reading this or vm
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM_TYPE
        private set

    val vm : VM_TYPE
        get() = viewModel

    abstract fun createViewModel(): VM_TYPE?

    override fun report(tag: String?, exception: Throwable?, message: String?, priority: String?) {
        logger.report(tag, exception, message, priority)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LoggerHolder.logger may be null; the safe call then skips logging.
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onCreate()"
        )
        // setupObservers runs before setupViews, so any views built in setupViews do not exist yet
        // when the observers are registered.
        createViewModel()?.let { viewModel = it }
        setupObservers()
        setupViews()
    }

    open fun setupViews() {
    }

    open fun setupObservers() {}


    override fun onDestroy() {
        super.onDestroy()
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onDestroy()"
        )
    }

    override fun onPause() {
        super.onPause()
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onPause()"
        )
    }

    override fun onResume() {
        super.onResume()
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onResume()"
        )
    }

    override fun onStart() {
        super.onStart()
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onStart()"
        )
    }

    override fun onStop() {
        super.onStop()
        LoggerHolder.logger?.logWarning(
            "BaseActivityLifecycle",
            "${this.javaClass.simpleName} - onStop()"
        )
    }

}
