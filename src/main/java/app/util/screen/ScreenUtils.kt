/*
 * Gives screen measurements in pixels. Width and height come from the default display, which
 * requires the context to be an Activity. dpToPx scales a value by the screen density.
 */
package app.util.screen

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

open class ScreenUtils {

  companion object ScreenMetrics {

    fun getScreenWidth(context: Context) : Int {
      val displayMetrics : DisplayMetrics = DisplayMetrics()
      (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
      return displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context) : Int {
      val displayMetrics : DisplayMetrics = DisplayMetrics()
      (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
      return displayMetrics.heightPixels
    }

    fun dpToPx(context: Context, dp : Float) : Int {
      val density : Float = context.resources.displayMetrics.density
      // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 +
      // 0.5, which is 11.
      return (dp * density + 0.5f).toInt()
    }

  }

}
