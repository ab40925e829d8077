/*
 * Fragment base class that adds lifecycle logging, Crashlytics error forwarding, a navigation
 * controller and an opt-in back-press handler. The view model is created in onCreate. The
 * NavController is looked up in onViewCreated, where views are set up at once and observers one
 * message later through root.post. A BackPressedCallback registered in onAttach starts disabled;
 * setBackPressedEnabled switches it on so back presses reach onBackPressed.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.clips.logging.CrashlyticsErrorReporter
import app.clips.logging.ErrorReporter
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.ui.base.IBaseViewModel

/**
 * Base fragment that logs its lifecycle and holds a view model of type [VM_TYPE] provided by [createViewModel].
 */
abstract class BaseFragment<VM_TYPE : IBaseViewModel> : Fragment(), ErrorReporter {
    private val logger: CrashlyticsErrorReporter = CrashlyticsErrorReporter()
    /**
     * Set only in onCreate when createViewModel returns non-null; reading vm before that throws.
     */
    lateinit var viewModel: VM_TYPE
        private set

    val vm: VM_TYPE
        get() = viewModel

    /**
     * Available from onViewCreated on; reading nav earlier throws.
     */
    lateinit var navController: NavController
        private set

    private var backPressedCallback: OnBackPressedCallback? = null

    val nav: NavController
        get() = navController

    open fun onBackPressed() { /*Do nothing */ }

    fun setBackPressedEnabled(enabled: Boolean) {
        // Does nothing before onAttach or after onDetach, because no callback is held then.
        backPressedCallback?.isEnabled = enabled
    }

    override fun report(tag: String?, exception: Throwable?, message: String?, priority: String?) {
        logger.report(tag, exception, message, priority)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onAttach()")
        activity?.let {
            // Created disabled, so the normal back behaviour is unchanged until a subclass calls
            // setBackPressedEnabled(true).
            backPressedCallback = BackPressedCallback(false, this)
            // This fragment is the lifecycle owner, so the dispatcher delivers back presses to the
            // callback only while the fragment is started and removes it when the fragment is
            // destroyed.
            it.onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onViewCreated()")
        navController = NavHostFragment.findNavController(this)
        setupViews(root)
        // Posting defers setupObservers until after onViewCreated returns. An
        // IllegalStateException thrown there is only logged, not rethrown.
        root.post {
            try {
                setupObservers()
            } catch (e: IllegalStateException) {
                LoggerHolder.logger?.logError("BaseFragment", "onViewCreated() -> IllegalStateException = $e")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onCreate()")
        createViewModel()?.let { viewModel = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onDestroy()")
    }

    override fun onDetach() {
        super.onDetach()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onDetach()")
        // Dropping the reference turns setBackPressedEnabled into a no-op until the next onAttach.
        backPressedCallback = null
    }

    override fun onPause() {
        super.onPause()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onPause()")
    }

    override fun onResume() {
        super.onResume()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onResume()")
    }

    override fun onStart() {
        super.onStart()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onStart()")
    }

    override fun onStop() {
        super.onStop()
        LoggerHolder.logger?.logWarning("BaseFragmentLifecycle", "${this.javaClass.simpleName} - onStop()")
    }


    abstract fun createViewModel(): VM_TYPE?

    open fun setupViews(root: View) {}

    open fun setupObservers() {}

}
