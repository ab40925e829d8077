package app.ui.main

import app.clips.events.NavigationBarStateChangedEvent
import u.a.a.c

class EventBusSelectionListener(
    val id : Int, val eventBus: c,
) : SelectionListener {
    override fun onSelectionChanged(visible: Boolean?, enabled: Boolean?, children: Boolean, animate: Boolean) {
        // All four arguments plus this listener's id go into the event unchanged.
        val event = NavigationBarStateChangedEvent(id, visible, enabled, children, animate)
        eventBus.e(event)
    }
}
