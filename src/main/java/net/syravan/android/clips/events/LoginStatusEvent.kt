package net.syravan.android.clips.events

/**
 * Sign-in state, for subscribers on the default EventBus. The sign-in service is not part of this
 * build (see SessionManager in stubs/), so nothing posts it yet.
 */
data class LoginStatusEvent(val loggedIn: Boolean)
