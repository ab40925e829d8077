/*
 * Carries a navigation bar change for one item id: visibility, enablement, transparency and
 * animation.
 */
package app.clips.events

import androidx.annotation.IdRes

data class NavigationBarStateChangedEvent(
    @IdRes val navigationId: Int,
    val visible: Boolean?,
    val enabled: Boolean?,
    val semitransparent: Boolean,
    val animateTransition: Boolean
)
