/*
 * Reads a fragment's arguments Bundle at each call rather than at construction, throwing
 * IllegalStateException when none are set.
 */
package net.syravan.android.clips.ui.recorder

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsGetter(private val fragment: Fragment) : () -> Bundle {
  override operator fun invoke(): Bundle =
    fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
