/*
 * Declares an empty class that only this module's code can instantiate.
 */
package app.clips.markers

internal class Stub internal constructor()
