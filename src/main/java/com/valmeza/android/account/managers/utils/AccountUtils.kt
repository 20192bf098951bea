/*
 * Holds stateless helpers for the account code: orientation and tablet flags from resources, a
 * device id from ANDROID_ID and the wlan0 MAC, preference values with fallbacks, product checks
 * through RflxLaunchers, keyboard hiding and FileProvider URIs. No method keeps state between
 * calls; each reads what it needs at call time.
 */
package com.valmeza.android.account.managers.utils

import com.valmeza.android.account.managers.urls.Urls
import app.resources.BooleanResources
import app.resources.ConfigStrings

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.FileProvider

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.io.File
import java.net.NetworkInterface
import java.util.Collections

class AccountUtils {

    fun isLandscape(context: Context): Boolean {
        return context.resources.getBoolean(BooleanResources.account_isLandscape)
    }

    fun isTab(context: Context): Boolean {
        return context.resources.getBoolean(BooleanResources.account_isTablet)
    }

    /*
  Returns device mac Address
   */
    private fun getMacAddress(): String {
        // Only an interface named wlan0, in any case, is used. Its bytes are written as uppercase
        // hex pairs and the separators removed, so bytes 0A 1B 2C 3D 4E 5F give "0A1B2C3D4E5F". If
        // wlan0 has no hardware address the result is "".
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.toLowerCase() != "wlan0") continue

                val macBytes = nif.hardwareAddress ?: return ""

                val macAddress = StringBuilder()
                for (b in macBytes) {
                    macAddress.append(String.format("%02X:",b))
                }

                if (macAddress.isNotEmpty()) {
                    macAddress.deleteCharAt(macAddress.length - 1)
                }
                return macAddress.toString().replace(":","")
            }
        } catch (ex: Exception) {

        }

        // Reached when no interface is named wlan0 or enumeration throws.
        return "020000000000"
    }

    /*
     Returns unique device id
      */
    fun getUniqueDeviceId(context: Context): String {
        // Result is "AND-" + ANDROID_ID + "-" + MAC. For example, id "abc" and MAC "0A1B2C3D4E5F"
        // give "AND-abc-0A1B2C3D4E5F". An empty id gives "AND-0A1B2C3D4E5F", and an empty MAC
        // gives "AND-abc-".
        val uniqueDeviceId = StringBuilder()
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        if (!TextUtils.isEmpty(deviceId)) {
            uniqueDeviceId.append(deviceId)
        }
        // The dash is added only when the id was non-empty, since the prefix is not yet in the
        // builder.
        if (!TextUtils.isEmpty(uniqueDeviceId.toString())) {
            uniqueDeviceId.append("-")
        }
        try {
            val mac = getMacAddress()
            if (!TextUtils.isEmpty(mac))
                uniqueDeviceId.append(mac)
        } catch (e: Exception) {
        }

        // The prefix goes in last so the emptiness check above tests only the device id.
        uniqueDeviceId.insert(0,"AND-")
        return uniqueDeviceId.toString()
    }

    /*
     Returns app version
      */
    fun getAppVersionName(context: Context): String {
        // A non-empty P10006 preference overrides the build version string from resources.
        var version = context.getString(ConfigStrings.account_KERNEL_BUILD_VERSION)
        if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P10006")))
            version = AppLevelPreferencesManager.getInstance().getString("P10006")
        return version
    }

    fun initNightModeDefaults(context: Context) {
    }

    fun dpToPx(dp: Int): Int {
        // Uses the system display density and truncates toward zero, so 10 dp at density 2.625
        // gives 26 px.
        return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
    }

    fun getApplicationName(context: Context): String {
        var applicationInfo: ApplicationInfo?
        val packageManager = context.applicationContext.packageManager
        try {
            applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            applicationInfo = null
        }

        // Returns "(unknown)" when the package manager cannot find this package.
        return if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo).toString() else "(unknown)"
    }

    /**
     * allow to provide logfile path configuration
     */
    fun getLogFilePaths(context: Context): String? {
        // Returns the P100098 preference when non-empty; otherwise it returns "", never null.
        return if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100098")))
            AppLevelPreferencesManager.getInstance().getString("P100098")
        else
            ""
    }

    fun showEmailLog(context: Context): Boolean {
        val currentProductID = RflxLaunchers(context).getProductId()
        // True only for these five product ids.
        return currentProductID == Urls.MY_WORK ||
                currentProductID == Urls.DOCS ||
                currentProductID == Urls.Q_NOTE ||
                currentProductID == Urls.Q_CHAT ||
                currentProductID == Urls.PINBOARD
    }

    /**
     * allow to provide email Addresses configuration
     */
    fun getEmailAddressList(context: Context): String? {
        // Returns the P100099 preference when non-empty; otherwise it returns "", never null.
        return if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100099")))
            AppLevelPreferencesManager.getInstance().getString("P100099")
        else
            ""
    }

    fun hide(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Non-Activity contexts hide nothing. Without a focused view, a new unattached View
        // supplies the window token.
        if (context is Activity) {
            var v = context.currentFocus
            if (v != null) {
                v.clearFocus()
            } else {
                v = View(context)
            }

            inputManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hide(view: View?, context: Context) {
        // A null view does nothing.
        if (view != null) {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun toExternalUri(context: Context, file: File): Uri {
        // The authority is the package name, so a FileProvider with that authority must cover the
        // file's path, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.packageName, file)
    }
}
