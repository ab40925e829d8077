/*
 * An animation listener that sets the view's visibility to the stored value once the animation
 * ends. The start and repeat callbacks do nothing.
 */
package clips.realtime.audio

import android.view.View
import android.view.animation.Animation

class VisibilityOnEndListener( val view: View, val visibility: Int) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = visibility
    }

}
