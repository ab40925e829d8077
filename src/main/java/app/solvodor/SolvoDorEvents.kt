package app.solvodor

import app.clips.analytics.events.VoiceEffectState
import net.syravan.android.clips.ui.solvoDor.SolvoDorViewModel

class SolvoDorEvents(val events: VoiceEffectState) {
    /**
     * This must be assigned before it is first read; otherwise lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trackingViewModel: SolvoDorViewModel
}
