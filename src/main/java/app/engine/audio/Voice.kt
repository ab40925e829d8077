/*
 * Parcelable voice contract: a required id, an optional name and a background-effects flag.
 */
package app.engine.audio

import android.os.Parcelable

interface Voice : Parcelable {
    fun getId(): String
    fun getName(): String?
    fun hasBackgroundEffects(): Boolean
}
