/*
 * Applies a configurable color theme to views, the status bar and text. Colors are stored as raw
 * strings in SecuredSharedPreferences and kept as parsed ints in an in-memory cache. loadColors,
 * called through initStyles, fills the cache once, and saveColors both updates the cache and
 * persists the strings. applyStyleAttributes reads custom XML attributes that hold color names and
 * passes each one to a helper that looks the name up in the cache, so views styled before loading
 * come out white. Stored values that cannot be parsed fall back to app color resources or fixed
 * colors.
 */
package com.valmeza.android.utils.style

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.logging.Logger
import app.registry.ComponentRegistry
import app.registry.Stoppable
import app.res.drawable.ColorRes
import app.res.drawable.StyleableRes
import com.google.android.material.tabs.TabLayout
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.utils.views.ColorableView
import com.valmeza.android.utils.views.TintableButton
import com.valmeza.android.utils.views.TintableView
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Helps to apply RSP style
 */
object ColorStyler {
    /**
     * Maps color names to parsed ARGB ints and is filled only by saveColors; the getters read
     * unknown names as Color.WHITE.
     */
    private val colorCache: HashMap<String, Int> = HashMap()

    /**
     * Scales only the alpha channel and keeps RGB; for example, opaque 0xFF336699 with 0.5 gives
     * alpha round(127.5) = 128, so the result is 0x80336699.
     */
    fun withAlpha(color: Int, alphaFactor: Float): Int {
        return Color.argb(
            Math.round(Color.alpha(color) * alphaFactor),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Does the same lookup as getCachedColorByName, keyed by the enum's color name.
     */
    fun getCachedColor(rspColor: RSPColor): Int {
        return if (colorCache.containsKey(rspColor.color)) colorCache[rspColor.color]!! else Color.WHITE
    }

    /**
     * After clearing, the next loadColors call rereads preferences.
     */
    fun clearColorCache() {
        colorCache.clear()
    }

    fun applyHeaderColor(activity: Activity) {
        setStatusBarColor(activity, getCachedColorByName(RSPColor.HEADER_COLOR.color))
    }

    /**
     * Needs API 21 and the system-bar-backgrounds flag for statusBarColor to take effect. On older
     * versions it does nothing, and any failure is logged, not thrown.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = color
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
    }

    /**
     * Loads only while the cache is empty, so repeated calls do nothing.
     */
    fun initStyles(context: Context) {
        loadColors(context, false)
    }

    /**
     * Applies each custom attribute in its own try block, so a bad value for one attribute is
     * logged and the rest still apply. If the attributes cannot be obtained, nothing is applied.
     */
    fun applyStyleAttributes(context: Context, view: View, attrs: AttributeSet) {
        val typedArray: TypedArray
        try {
            typedArray = context.theme.obtainStyledAttributes(attrs, StyleableRes.RFLX_STYLE, 0, 0)
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
            return
        }
        // Text
        try {
            val textColorName = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_TEXT_COLOR)
            if (!TextUtils.isEmpty(textColorName)) {
                applyTextColor(view, textColorName!!)
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
        // Background
        try {
            val backgroundColorName = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_BACKGROUND_COLOR)
            if (!TextUtils.isEmpty(backgroundColorName)) {
                val backgroundColor: Int = getCachedColorByName(backgroundColorName!!)
                view.setBackgroundColor(backgroundColor)
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
        // ClickAction
        try {
            val clickActionColorName = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_CLICK_ACTION)
            if (!TextUtils.isEmpty(clickActionColorName)) {
                applyClickBackground(view, clickActionColorName!!)
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
        // Tint
        try {
            val tintColorName = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_TINT_COLOR)
            if (!TextUtils.isEmpty(tintColorName)) {
                applyTint(view, tintColorName!!)
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
        // Selection Color
        try {
            val selectionColorName = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_SELECTION_COLOR)
            if (!TextUtils.isEmpty(selectionColorName)) {
                applyTabColors(view, selectionColorName!!)
            }
        } catch (e: Exception) {
            Logger.logException("RSPStyle", e)
        }
        try {
            // Highlighting runs only for a TextView while the registry has an entry and the
            // highlight attribute equals "0"; a Stoppable view is then stopped.
            if (view is TextView && ComponentRegistry.INSTANCE.hasEntry()) {
                val highlightText = typedArray.getString(StyleableRes.RFLX_STYLE_RFLX_HIGHLIGHT)
                if (highlightText != null && "0".equals(highlightText, ignoreCase = true)) {
                    highlightSearchText(view)
                    if (view is Stoppable) {
                        view.stop()
                    }
                }
            }
        } catch (e: Exception) {
            // Highlighting failures are ignored
        }
        // Every failure above is caught, so the array is always recycled once obtained.
        typedArray.recycle()
    }

    /**
     * Parses each entry into the cache at once and persists its raw string; apply() writes in the
     * background, so the cache is current before storage is.
     */
    fun saveColors(context: Context, colors: HashMap<String, String>) {
        val prefName = ColorStyler::class.java.name
        val securedSharedPreferences =
            SecuredSharedPreferences.getPrefs(context, prefName, Context.MODE_PRIVATE)
        val editor = securedSharedPreferences.edit()
        val keySet = colors.keys
        for (key in keySet) {
            colorCache[key] = parseColorOrDefault(context, key, colors[key]!!)
            editor.putString(key, colors[key])
        }
        editor.apply()
    }

    /**
     * With refresh false, nothing happens once the cache holds anything; refresh true clears the
     * cache and rebuilds it from preferences.
     */
    fun loadColors(context: Context, refresh: Boolean) {
        if (refresh) {
            clearColorCache()
        }
        if (colorCache.isEmpty()) {
            try {
                val prefName = ColorStyler::class.java.name
                val securedSharedPreferences =
                    SecuredSharedPreferences.getPrefs(context, prefName, Context.MODE_PRIVATE)
                // Missing values become blank strings, which Color.parseColor rejects, so
                // saveColors caches the resolveColorResource fallback for them.
                val colors: HashMap<String, String> = HashMap()
                colors[RSPColor.HEADER_COLOR.color] =
                    securedSharedPreferences.getString("HEADER_COLOR", "")!!
                colors[RSPColor.HEADER_TEXT_COLOR.color] = securedSharedPreferences.getString(
                    "HEADER_TEXT_COLOR", ""
                )!!
                colors[RSPColor.POSITIVE_ACTION_COLOR.color] = securedSharedPreferences.getString(
                    "POSITIVE_ACTION_COLOR", ""
                )!!
                colors[RSPColor.NEGATIVE_ACTION_COLOR.color] = securedSharedPreferences.getString(
                    "NEGATIVE_ACTION_COLOR", ""
                )!!
                colors[RSPColor.TAB_BACKGROUND_COLOR.color] = securedSharedPreferences.getString(
                    "TAB_BACKGROUND_COLOR", ""
                )!!
                colors[RSPColor.TAB_FOREGROUND_COLOR.color] = securedSharedPreferences.getString(
                    "TAB_FOREGROUND_COLOR", ""
                )!!
                // Hardcoded colors that are not read from SSP
                colors[RSPColor.COLOR_ACCENT.color] = ""
                colors[RSPColor.RED.color] = ""
                colors[RSPColor.BLACK.color] = ""
                colors[RSPColor.WHITE.color] = ""
                colors[RSPColor.GRAY.color] = ""
                colors[RSPColor.DARK_GRAY.color] = ""
                // Parses every entry into the cache and stores the raw strings under the RSPColor
                // color names.
                saveColors(context, colors)
            } catch (e: Exception) {
                Logger.logException("RSPStyle", e)
            }
        }
    }

    /**
     * Re-renders the text as HTML, then marks each match of the registry's active name with a
     * yellow background and black text. The name is compiled as a regular expression,
     * case-insensitive when isActive is true. Matching runs on the rendered text, so match offsets
     * line up with the spans, not with the original markup.
     */
    fun highlightSearchText(textView: TextView) {
        if (ComponentRegistry.INSTANCE.hasEntry() && !TextUtils.isEmpty(ComponentRegistry.INSTANCE.getActiveName())) {
            var sequence = ""
            if (ComponentRegistry.INSTANCE.isActive()) sequence = "(?i)"
            val pattern = Pattern.compile(sequence + ComponentRegistry.INSTANCE.getActiveName())
            val html: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                html = Html.fromHtml(textView.text.toString(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                html = Html.fromHtml(textView.text.toString())
            }
            val spannableString = html as Spannable
            val matcher = pattern.matcher(spannableString.toString())
            while (matcher.find()) {
                spannableString.setSpan(
                    BackgroundColorSpan(Color.YELLOW),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Maps a color name to a fallback color, mostly through color resources. RED, BLACK and WHITE
     * return fixed colors straight from inside the when, and unknown names return 0, which is
     * fully transparent.
     */
    private fun resolveColorResource(context: Context, name: String): Int {
        val colorRes: Int = when {
            name == RSPColor.HEADER_COLOR.color -> {
                ColorRes.HEADER_COLOR
            }
            name == RSPColor.POSITIVE_ACTION_COLOR.color -> {
                ColorRes.POSITIVE_ACTION_COLOR
            }
            name == RSPColor.NEGATIVE_ACTION_COLOR.color -> {
                ColorRes.NEGATIVE_ACTION_COLOR
            }
            name == RSPColor.HEADER_TEXT_COLOR.color -> {
                ColorRes.HEADER_TEXT_COLOR
            }
            name == RSPColor.TAB_BACKGROUND_COLOR.color -> {
                ColorRes.TAB_BACKGROUND_COLOR
            }
            name == RSPColor.TAB_FOREGROUND_COLOR.color -> {
                ColorRes.POSITIVE_ACTION_COLOR
            }
            name == RSPColor.COLOR_ACCENT.color -> {
                ColorRes.colorAccent
            }
            name == RSPColor.GRAY.color -> {
                ColorRes.gray
            }
            name == RSPColor.DARK_GRAY.color -> {
                ColorRes.dark_gray
            }
            name == RSPColor.RED.color -> {
                return Color.RED
            }
            name == RSPColor.BLACK.color -> {
                return Color.BLACK
            }
            name == RSPColor.WHITE.color -> {
                return Color.WHITE
            }
            else -> {
                return 0
            }
        }
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Accepts values with or without a leading '#'; for example, "FF0000" becomes "#FF0000". A
     * value that Color.parseColor rejects falls back according to the key, not the value.
     */
    private fun parseColorOrDefault(context: Context, key: String, colorName: String): Int {
        var color: Int
        try {
            color = Color.parseColor(if (!colorName.startsWith("#")) "#$colorName" else colorName)
        } catch (e: Exception) {
            color = resolveColorResource(context, key)
        }
        return color
    }

    /**
     * Missing names yield white, so views styled before loadColors runs appear white.
     */
    private fun getCachedColorByName(name: String): Int {
        return if (colorCache.containsKey(name)) colorCache[name]!! else Color.WHITE
    }

    /**
     * Only the first matching view type is styled, in this order. For an ImageView, SRC_IN
     * replaces the image's colors but keeps its alpha shape. A ColorableView also gets the color
     * at half alpha as its background, so 0xFF0000FF becomes 0x800000FF.
     */
    private fun applyTint(view: View, colorName: String) {
        if (view is ImageView) {
            view.setColorFilter(getCachedColorByName(colorName), PorterDuff.Mode.SRC_IN)
        } else if (view is ColorableView) {
            (view as ColorableView).setColor(getCachedColorByName(colorName))
            (view as ColorableView).setBackgroundColor(
                withAlpha(
                    getCachedColorByName(colorName),
                    0.5f
                )
            )
        } else if (view is TintableView) {
            (view as TintableView).setImageTint(getCachedColorByName(colorName))
        } else if (view is TintableButton) {
            (view as TintableButton).setButtonTint(getCachedColorByName(colorName))
        }
    }

    /**
     * Checks TextView first; other view types are left unchanged.
     */
    private fun applyTextColor(view: View, colorName: String) {
        if (view is TextView) {
            view.setTextColor(getCachedColorByName(colorName))
        } else if (view is TintableView)
            (view as TintableView).setTextColor(getCachedColorByName(colorName))
    }

    /**
     * Unselected tabs always use gray; the named color drives the indicator and the selected text.
     * Views that are not a TabLayout are ignored.
     */
    private fun applyTabColors(view: View, colorName: String) {
        if (view is TabLayout) {
            view.setSelectedTabIndicatorColor(getCachedColorByName(colorName))
            view.setTabTextColors(
                Color.GRAY,
                getCachedColorByName(colorName)
            )
        }
    }

    /**
     * The pressed state must be added before the empty state set, because StateListDrawable uses
     * the first matching entry and the empty set matches everything. The pressed shade keeps 60%
     * of the alpha, so opaque 255 becomes 153.
     */
    private fun createButtonBackground(bgColor: Int): StateListDrawable {
        val states = StateListDrawable()
        val normal = GradientDrawable()
        normal.setColor(bgColor)
        normal.cornerRadius = 5f
        val pressed = GradientDrawable()
        pressed.setColor(withAlpha(bgColor, 0.6f))
        pressed.cornerRadius = 5f
        states.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        states.addState(intArrayOf(), normal)
        return states
    }

    /**
     * Accepts "0"/"positive" and "1"/"negative"; any other value leaves the background as it is.
     */
    private fun applyClickBackground(view: View, text: String) {
        if (!TextUtils.isEmpty(text)) {
            when (text) {
                "0", "positive" -> view.background =
                    createButtonBackground(getCachedColorByName(RSPColor.POSITIVE_ACTION_COLOR.color))
                "1", "negative" -> view.background =
                    createButtonBackground(getCachedColorByName(RSPColor.NEGATIVE_ACTION_COLOR.color))
            }
        }
    }

    /**
     * Scales the HSV value by 1 + fraction; for example, value 0.5 with fraction 0.2 becomes 0.6,
     * and a negative fraction darkens the color.
     */
    fun brighten(color: Int, fraction: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 1f + fraction
        return Color.HSVToColor(hsv)
    }
}
