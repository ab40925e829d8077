/*
 * Implements SelectionListener by packing each change, with this listener's id, into a
 * NavigationBarStateChangedEvent and posting it on the given EventBus.
 */
package app.ui.main

import app.clips.events.NavigationBarStateChangedEvent
import org.greenrobot.eventbus.EventBus

class EventBusSelectionListener(
    val id : Int, val eventBus: EventBus,
) : SelectionListener {
    override fun onSelectionChanged(visible: Boolean?, enabled: Boolean?, children: Boolean, animate: Boolean) {
        val event = NavigationBarStateChangedEvent(id, visible, enabled, children, animate)
        eventBus.post(event)
    }
}
