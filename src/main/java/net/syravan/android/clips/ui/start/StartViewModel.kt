/*
 * Gates the splash screen on application readiness. It also requires either the application's
 * isTerminated flag or longLoadingElapsed to be true. One observer, attached forever to both
 * readiness LiveData sources, re-runs the check on every change. A ready check sets isTerminated
 * and posts a close event. The observers are removed when the ViewModel is cleared, and the
 * long-loading timer job is cancelled then.
 */
package net.syravan.android.clips.ui.start

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.application.ClipsApplication
import app.start.timers.longLoadingTimer
import app.start.timers.splashMinShownTimer
import net.syravan.android.clips.ui.base.BaseViewModel
import app.media.core.common.event.Event
import app.media.core.common.logging.logger.LoggerHolder

/**
 * Decides when the splash can be closed: both [ClipsApplication.storageReady]
 * and [ClipsApplication.voicesReady] have to be true.
 */

class StartViewModel(val application: Application) : BaseViewModel() {

    /**
     * A single instance is shared by both sources, so onCleared can detach it from each with the
     * same reference.
     */
    private val splashConditionObserver = Observer<Boolean> {
        dispatchCloseSplash()
    }

    val closeSplashEvent = MutableLiveData<Event>()
    val loadingMessageVisible = MutableLiveData<Boolean>(false)
    val initialDataState: LiveData<Boolean>
        get() = (application as ClipsApplication).storageReady

    val configState: LiveData<Boolean>
        get() = (application as ClipsApplication).voicesReady

    internal var longLoadingElapsed = false
    private lateinit var longLoadingTimer: Job

    internal fun dispatchCloseSplash() {
        if (isSplashReady()) {
            LoggerHolder.logger?.logWarning("StartViewModel", "dispatchCloseSplashEvent()")
            (application as ClipsApplication).isTerminated = true
            // postValue allows calls from any thread; the value reaches observers on the main
            // thread.
            closeSplashEvent.postValue(Event())
        }
    }

    init {
        // A ViewModel has no lifecycle owner, so observeForever is used, and it must be undone in
        // onCleared.
        initialDataState.observeForever(splashConditionObserver)
        configState.observeForever(splashConditionObserver)
        viewModelScope.launch { splashMinShownTimer() }
        // Only this job is kept for explicit cancellation; the minimum-shown timer ends with
        // viewModelScope.
        longLoadingTimer = viewModelScope.launch { longLoadingTimer() }
    }

    override fun onCleared() {
        initialDataState.removeObserver(splashConditionObserver)
        configState.removeObserver(splashConditionObserver)
        longLoadingTimer.cancel()
    }

    /**
     * A null LiveData value counts as not ready. With isTerminated and longLoadingElapsed both
     * false, the result is false even when storage and voices are ready.
     */
    internal fun isSplashReady() : Boolean =
        (((application as ClipsApplication).isTerminated) || longLoadingElapsed) &&
                        ((initialDataState.value == true) && (configState.value == true))
}
