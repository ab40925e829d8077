/*
 * Exposes a LiveData stream of Event objects for observers to watch.
 */
package app.snackbar

import androidx.lifecycle.LiveData
import app.media.core.common.event.Event

interface MessageSource {
    fun observeMessages(): LiveData<Event>
}
