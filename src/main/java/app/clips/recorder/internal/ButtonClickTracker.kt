/*
 * Dialog button callback that records a click on the recorder screen, then tells the dialog to
 * dismiss.
 */
package app.clips.recorder.internal

import app.analytics.TrackingEvent
import app.clips.analytics.events.OkVoiceWithoutHeadsetsEvent
import app.video.surface.dialog.DialogParameters
import net.syravan.android.clips.ui.recorder.RecorderViewModel

internal class ButtonClickTracker(private val model: RecorderViewModel) : () -> DialogParameters.Action {
  override fun invoke(): DialogParameters.Action {
    // Tracks "Button Clicked" for "screen_recorder", passing OkVoiceWithoutHeadsetsEvent as the
    // event properties.
    model.recorderEventsTracker.events.dispatcher.track(TrackingEvent("screen_recorder", "Button Clicked", properties = OkVoiceWithoutHeadsetsEvent))
    return DialogParameters.Action.DISMISS
  }
}
