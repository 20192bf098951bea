/*
 * Plays the shake animation on a view through ViewAnimation, optionally choosing the visibility
 * the view takes once the animation ends.
 */
package app.ui.animation

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import app.res.drawable.AnimRes

class ColorAnimationListener : ViewAnimation {
    constructor(context: Context, view: View) : super(
        view,
        AnimationUtils.loadAnimation(context, AnimRes.rfxutils_shake)
    )

    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }

}
