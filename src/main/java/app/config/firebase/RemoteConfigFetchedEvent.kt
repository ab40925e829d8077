/*
 * Posted on the event bus to report whether configuration finished fetching.
 */
package app.config.firebase

data class RemoteConfigFetchedEvent(val fetched: Boolean)
