/*
 * An animation listener that makes the view visible as soon as the animation starts. The repeat
 * and end callbacks do nothing.
 */
package clips.realtime.audio

import android.view.View
import android.view.animation.Animation

class VisibilityOnStartListener(val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationStart(animation: Animation?) {
        view.visibility = View.VISIBLE
    }

}
