/*
 * Acts as the listener of its own Animation and drives the view's visibility: the view is hidden
 * on construction, shown when the animation starts, and set to visibilityAfterAnimation when it
 * ends.
 */
package app.ui.animation

import android.view.View
import android.view.animation.Animation

open class ViewAnimation(protected var view: View, protected var animation: Animation) :
    Animation.AnimationListener  {

    /**
     * 0 equals View.VISIBLE, so by default the view stays shown after ending.
     */
    internal var visibilityAfterAnimation = 0

    init {
        view.visibility = View.INVISIBLE
        animation.setAnimationListener(this)
    }
    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }
    override fun onAnimationEnd(animation: Animation) {
        view.setLayerType(View.LAYER_TYPE_NONE , null)
        view.visibility = visibilityAfterAnimation
    }
    override fun onAnimationRepeat(animation: Animation) {
    }
    fun setDuration( duration: Long): ViewAnimation {
        animation.duration = duration
        return this
    }
    fun start() {
        // The hardware layer set here is released in onAnimationEnd.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.animation = animation
        view.animate().withLayer().start()
    }
}
