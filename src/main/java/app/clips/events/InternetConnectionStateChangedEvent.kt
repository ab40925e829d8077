/*
 * Carries whether an internet connection is available as a one-field event.
 */
package app.clips.events

data class InternetConnectionStateChangedEvent (val connectionAvailable: Boolean)
