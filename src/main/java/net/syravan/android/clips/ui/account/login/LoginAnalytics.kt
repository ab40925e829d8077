package net.syravan.android.clips.ui.account.login

import android.view.View
import app.analytics.EventDispatcher
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent

/**
 * The login screen's analytics, reached as analytics.events.
 */
class LoginAnalytics(dispatcher: EventDispatcher) {
    val events: LoginEvents = LoginEvents(dispatcher)
}

class LoginEvents(val tracker: EventDispatcher) {

    /**
     * A tap on a login button; provider is google, discord or twitch.
     */
    fun tapOnLogin(provider: String) {
        tracker.trackEvent(TrackingEvent(SCREEN, "CTA Login Clicked") { it["login_provider"] = provider })
    }

    companion object {
        const val SCREEN = "screen_signuporlogin"
    }
}

/**
 * Tracks that the screen was shown.
 */
fun EventDispatcher.screen(screen: String) {
    trackScreen(ScreenEvent(screen))
}

/**
 * The offline banner's visibility.
 */
internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.hide() {
    visibility = View.GONE
}
