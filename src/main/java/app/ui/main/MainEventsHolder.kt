/*
 * Holds a ClipsDispatcher so it can be passed around as one object.
 */
package app.ui.main

import app.clips.analytics.events.ClipsDispatcher

class MainEventsHolder(
    val events : ClipsDispatcher
)
