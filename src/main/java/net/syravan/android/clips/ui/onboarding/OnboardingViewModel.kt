/*
 * Keeps the onboarding page index in saved state and advances it on a main-thread timer that
 * reposts itself until the last of three pages. Construction starts the timer, setPage restarts
 * it, and onCleared removes pending posts.
 */
package net.syravan.android.clips.ui.onboarding

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.preferences.AppSettings
import app.ui.onboarding.OnboardingViewModelHolder
import app.clips.analytics.events.CarrouselEventTracker
import app.resource.ResourceProvider
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.base.BaseViewModel

class OnboardingViewModel(
    private val resourcesProvider: ResourceProvider,
    val parametersManager: AppSettings,
    events: CarrouselEventTracker,
    private val state: SavedStateHandle
) : BaseViewModel() {

    val trackingHelper = OnboardingViewModelHolder(events)

    /**
     * Stored in SavedStateHandle so the page survives recreation; it starts null, which the timer
     * treats as page 0.
     */
    val currentPage = state.getLiveData<Int>("CurrentPage")
    val handler = Handler(Looper.getMainLooper())

    // Moves to the next intro page and schedules itself again, stopping after the last page
    private val autoAdvanceTask = Runnable {
        // From page 1 the task shows page 2 and reschedules; from page 2 the next index is 3,
        // which is not below 3, so it stops.
        val nextPageIndex = (currentPage.value ?: 0) + 1
        if (nextPageIndex < INTROS_COUNT) {
            currentPage.value = nextPageIndex
            scheduleAutoAdvance()
        }
    }

    init {
        trackingHelper.viewModel = this
        scheduleAutoAdvance()
    }

    fun setPage(page: Int){
        LoggerHolder.logger?.warn("BaseVM", "setPage(page = $page)")
        currentPage.value = page
        handler.removeCallbacksAndMessages(null)
        scheduleAutoAdvance()
    }

    fun scheduleAutoAdvance() {
        // The delay, in milliseconds, comes from the onboarding_page_timeout integer resource.
        handler.postDelayed(autoAdvanceTask, resourcesProvider.getInteger(R.integer.onboarding_page_timeout).toLong())
    }

    override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    companion object {
        private const val INTROS_COUNT = 3
    }
}
