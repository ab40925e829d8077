package app.trim.listeners

import app.clips.analytics.events.RecordingState
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel

class TrimEventsHolder(
    val events: RecordingState
) {
    /**
     * Starts null and is assigned later; readers must handle null.
     */
    var viewModel: TrimMediaViewModel? = null

    /**
     * The view model once initialize has set it; reading it earlier throws.
     */
    val trackingViewModel: TrimMediaViewModel
        get() = viewModel!!
}
