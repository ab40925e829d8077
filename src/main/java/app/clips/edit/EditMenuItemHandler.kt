/*
 * Handles toolbar menu clicks for the editor. Only the sound_icon item is consumed and returns
 * true; every other id returns false. For the sound icon it first tracks an "Icon Clicked" event
 * whose properties depend on the current muted state, then flips that state on the view model.
 */
package app.clips.edit

import android.view.MenuItem
import app.clips.analytics.events.MuteDurationProps
import app.clips.analytics.events.MuteTimeEvent
import app.analytics.TrackingEvent
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.edit.EditFragment
import net.syravan.android.clips.ui.edit.EditViewModel

internal class EditMenuItemHandler(private val fragment: EditFragment) : (MenuItem?) -> Boolean {
    override fun invoke(menuItem: MenuItem?): Boolean {
        // A null menu item throws here because of the non-null assertion.
        if (menuItem!!.itemId == R.id.sound_icon) {
            val viewModel = fragment.viewModel as EditViewModel
            // Muted true sends MuteDurationProps and muted false sends MuteTimeEvent; a null state
            // sends no event.
            if (viewModel.mediaMuted.value == true) {
                val tracker = viewModel.analyticsTracker
                val events = tracker.events
                events.dispatcher.track(
                    TrackingEvent(
                        screenID = "screen_editor",
                        event = "Icon Clicked",
                        properties = MuteDurationProps(
                            mediaItem = events,
                            voiceEffect = tracker.voiceSelection,
                            duration = tracker.startPosition
                        )
                    )
                )
            } else if (viewModel.mediaMuted.value == false) {
                val tracker = viewModel.analyticsTracker
                val events = tracker.events
                events.dispatcher.track(
                    TrackingEvent(
                        screenID = "screen_editor",
                        event = "Icon Clicked",
                        properties = MuteTimeEvent(
                            effect = events,
                            voice = tracker.voiceSelection,
                            startTime = tracker.startPosition
                        )
                    )
                )
            }
            // A null state counts as unmuted, so it becomes muted: null gives !false, which is
            // true.
            val newMuteState = !(viewModel.mediaMuted.value ?: false)
            viewModel.setMediaMuted(newMuteState)

            return true
        }
        return false
    }
}
