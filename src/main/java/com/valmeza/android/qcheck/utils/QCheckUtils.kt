/*
 * Shared UI and parsing helpers for the QCheck screens. Dialogs go through showDialogWithHandler,
 * which builds a styled AlertDialog using setDialogTitle and dpToPx, and shows nothing when the
 * context is not a live Activity. gotoLanding routes to the landing page from the Q001 value in
 * GlobalData and uses the application context, so it needs no Activity. The location helpers check
 * GPS hardware and permissions, and the getSafe parsers turn bad input into a default value
 * instead of an exception.
 */
package com.valmeza.android.qcheck.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.data.prefs.GlobalData
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.application.QChkContext
import com.valmeza.android.qcheck.launcher.QChkLoader
import com.valmeza.android.utils.style.ColorStyler
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

object QCheckUtils {
    /**
     * convert Dp to Pixel
     * @param dp application pixel
     * @return device pixel
     */
    fun dpToPx(dp: Int): Int {
        // Uses the system resources' density, not the context's, and truncates the product; for
        // example, 24 dp at density 2.75 gives 66 px.
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

    fun getTabView(context: Context, isShowIcon: Boolean, title: String?, resource: Int): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the caller must attach the returned view.
        val tab = inflater.inflate(R.layout.tab_custom_view, null)

        //set tab icon
        val icon = tab.findViewById<RSPImageView>(R.id.tabIcon)
        // With the icon shown, the icon gets a gray filter and the text a matching color; with it
        // hidden, the text keeps the layout's default color.
        if (!isShowIcon) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageResource(resource)
            icon.setColorFilter(context.resources.getColor(R.color.SWITCHER_dark_gray))
            val tabText = tab.findViewById<TextView>(R.id.tabText)
            tabText.setTextColor(context.resources.getColor(R.color.SWITCHER_DARKGREY_WHITE))
        }

        //set the text of the tab
        if (!TextUtils.isEmpty(title)) {
            val tabText = tab.findViewById<TextView>(R.id.tabText)
            tabText.text = title
            tabText.visibility = View.VISIBLE
        }

        //set the badge
        val badgeView = tab.findViewById<TextView>(R.id.badgeView)
        // Each new tab starts with a badge of 0.
        badgeView.setText("0", TextView.BufferType.NORMAL)
        return tab
    }

    fun gotoLanding() {
        // Reads Q001 the same way as the login task's gotoLanding but with the application
        // context; an empty or missing value shows ART_ERROR and relaunches through QChkLoader.
        val instance = QChkContext.getAppContext()
        val q001Url = GlobalData.getInstance().getStringOrEmpty("Q001")
        if (TextUtils.isEmpty(q001Url)) {
            Toast.makeText(instance, instance.getString(R.string.ART_ERROR), Toast.LENGTH_LONG).show()
            QChkLoader().launchAgain(instance)
        } else {
            val bundle = Bundle()
            bundle.putString("URL", q001Url)
            QChkLoader().goToLanding(instance, bundle)
        }
    }

    /**
     * Check whether the gps hardware is available in device or not.
     *
     * @param context use context
     * @return true or false
     */
    fun hasGPS(context: Context): Boolean {
        var hasGps = false
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager != null) {
            // Checks only that a GPS provider exists on the device, not that it is turned on.
            val locationProviders = locationManager.allProviders
            if (locationProviders != null
                    && locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                hasGps = true
            }
        }
        return hasGps
    }

    /**
     * Checking if Location Permission granted or not.
     */
    fun hasGPSPermission(context: Context?): Boolean {
        // Both fine and coarse location must be granted; a null context throws at `!!`.
        return ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * set a label for Dialog
     */
    fun setDialogTitle(builder: AlertDialog.Builder, title: String) {

        // Initialize a new foreground color span instance
        val color = ForegroundColorSpan(ColorStyler.getCachedColor(RSPColor.HEADER_TEXT_COLOR))


        // Initialize a new spannable string builder instance
        val ssBuilder = SpannableStringBuilder(title)

        // Apply the color span
        ssBuilder.setSpan(color, // Span to add
                0, // Start of the span (inclusive)
                title.length, // End of the span (exclusive)
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Do not extend the span when text add later
        // The span runs from 0 to title.length, so the whole title takes the cached header text
        // color.
        builder.setTitle(ssBuilder)
    }

    fun getSafeFloat(strInt: String): Float? {
        // Any unparseable string yields 0.0f; for example, "abc" gives 0.0f and "2.5" gives 2.5f.
        return getSafeFloat(strInt, 0.0f)
    }

    fun getSafeFloat(strInt: String, defaultValue: Float): Float? {
        var result: Float
        try {
            // toFloat throws NumberFormatException on bad input, and the catch returns
            // defaultValue instead.
            result = strInt.toFloat()
        } catch (e: Exception) {
            result = defaultValue
        }

        return result
    }

    fun getSafeInteger(strInt: String): Int {
        // The default is -1, so "12.5" and "abc" both give -1, and so does "-1" itself, so a
        // caller cannot tell a failure from a real -1.
        return getSafeInteger(strInt, -1)
    }

    fun getSafeInteger(strInt: String, defaultValue: Int): Int {
        var result: Int
        try {
            // parseInt rejects decimals, blanks and values outside the Int range, and each of
            // these returns defaultValue.
            result = Integer.parseInt(strInt)
        } catch (e: Exception) {
            result = defaultValue
        }

        return result
    }

    fun showDialogWithHandler(context: Context, title: String?, message: String?,
                              posBtnTitle: String?, negBtnTitle: String?,
                              posButtonHandler: DialogInterface.OnClickListener?,
                              negButtonHandler: DialogInterface.OnClickListener?,
                              isCancelable: Boolean) {
        // Returns without showing anything when context is not an Activity or is finishing, so no
        // handler will ever run for that call.
        if (context !is Activity || context.isFinishing) {
            return
        }

        val builder = AlertDialog.Builder(context, R.style.MWAppTheme_AppCompatAlertDialogStyle)

        if (!TextUtils.isEmpty(title)) {
            setDialogTitle(builder, title!!)
        }

        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        val rspMsgTxtView = RSPTextView(context)
        rspMsgTxtView.text = message
        rootView.addView(rspMsgTxtView)
        // The 24 and 20 dp paddings are converted to pixels with the system density.
        rootView.setPadding(dpToPx(24), dpToPx(20), dpToPx(24), dpToPx(20))

        // The positive button is always added, even with an empty title.
        builder.setPositiveButton(posBtnTitle, posButtonHandler)

        // The negative button is added only for a non-empty title; the login error dialog relies
        // on this to show a single button.
        if (!TextUtils.isEmpty(negBtnTitle)) {
            builder.setNegativeButton(negBtnTitle, negButtonHandler)
        }

        builder.setView(rootView)
        builder.setCancelable(isCancelable)

        val dialog = builder.create()
        // Button colors are set once the dialog is showing and its buttons exist: negative gets
        // dark_gray and positive the cached header color.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.resources.getColor(R.color.dark_gray))

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorStyler.getCachedColor(RSPColor.HEADER_COLOR))
        }

        // create() has already built the window, and its default background is replaced by a
        // transparent one.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.show()
    }

    fun showToast(mContext: Context, toastMsg: String?) {
        // The cast requires an Activity; a finishing Activity is skipped, and runOnUiThread lets
        // callers on worker threads show the toast.
        if(!(mContext as Activity).isFinishing) {
            mContext.runOnUiThread(object : Runnable {
                override fun run() {
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show()
                }
            })
        }
    }
}
