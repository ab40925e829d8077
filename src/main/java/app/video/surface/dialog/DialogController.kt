/*
 * Contract for dialog events: observers read the LiveData, and showMessage takes string resource
 * ids for the message, title and positive button plus the positive action.
 */
package app.video.surface.dialog

import androidx.lifecycle.LiveData
import app.media.core.common.event.Event

interface DialogController {
    fun getLiveData(): LiveData<Event>
    fun showMessage(message: Int, title: Int?, positive: Int?, positiveAction: (() -> DialogParameters.Action)?)
}
