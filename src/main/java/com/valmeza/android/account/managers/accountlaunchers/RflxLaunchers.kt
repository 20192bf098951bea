/*
 * Turns a product id into a way to open the matching companion app, and falls back to its Play
 * Store page or a toast when the app is not installed. The per-product name, version, scheme id
 * and resource key are written to AppLevelPreferencesManager under keys made of a prefix plus the
 * product id, and are read back with caller defaults. getProductUri builds a custom-scheme URI
 * from those values or from fixed tables, and buildLaunchIntent wraps it in an intent. The
 * no-argument launchAppIfExist reuses the intent field, so buildLaunchIntent must run first.
 * getProductId, getAppId and getLogoutPackage read the current product from preferences, checking
 * P10005 before P10004.
 */
package com.valmeza.android.account.managers.accountlaunchers

import com.valmeza.android.account.managers.urls.Urls
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.resources.ConfigStrings
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.login.ProductData
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

class RflxLaunchers(var context: Context) {
    private val TAG = RflxLaunchers::class.java.simpleName
    /**
     * Last intent built by buildLaunchIntent; the no-argument launchAppIfExist launches whatever
     * this holds, and isLaunchQueryExist overwrites it too.
     */
    var intent: Intent? = null
    // Modules launched through the MyWork app (512) with a moduleId query
    private val myWorkModuleIds = ArrayList<Int>(listOf(Urls.STORE_WALK, Urls.FORM))

    /**
     * Skips null names, so a product's earlier stored name is kept rather than cleared.
     */
    private fun setAppName(productId: Int, name: String?) {
        if (name != null) {
            AppLevelPreferencesManager.getInstance().setValue("appN_" + productId, name)
        }
    }

    /**
     * Returns defValue whenever the stored "appN_" entry is empty.
     */
    fun getAppName(productId: Int, defValue: String): String? {
        val data = AppLevelPreferencesManager.getInstance().getString("appN_" + productId)
        if (TextUtils.isEmpty(data)) {
            return defValue
        }
        return data
    }

    fun getAppNameResourceKey(productId: Int, defValue: String): String? {
        val data = AppLevelPreferencesManager.getInstance().getString("res_" + productId)
        if (TextUtils.isEmpty(data)) {
            return defValue
        }
        return data
    }

    /**
     * Stores the value produced by getAppVersionString, such as "42" from "4.2.10".
     */
    private fun setAppVersion(productId: Int, name: String?) {
        if (name != null) {
            AppLevelPreferencesManager.getInstance().setValue("appV_" + productId, name)
        }
    }

    fun getAppVersion(productId: Int, defValue: String = ""): String {
        val data = AppLevelPreferencesManager.getInstance().getString("appV_" + productId)
        if (TextUtils.isEmpty(data)) {
            return defValue
        }
        return data

    }

    private fun setAppSchemeId(productId: Int, name: String?) {
        if (name != null) {
            AppLevelPreferencesManager.getInstance().setValue("appS_" + productId, name)
        }
    }

    /**
     * Both the stored value and the default are lowercased, so a stored "ABC" comes back as "abc".
     */
    fun getAppSchemeId(productId: Int, defValue: String = ""): String {
        var data = AppLevelPreferencesManager.getInstance().getString("appS_" + productId)
        if (TextUtils.isEmpty(data)) {
            data = defValue
        }
        return data.toLowerCase()
    }

    /**
     * Maps the current product from getProductId to a short code, where MGR maps to "SM". Any
     * unlisted id gives an empty string.
     */
    fun getAppId(): String {
        val appId = when (getProductId()) {
            Urls.MWSWA -> "MWSWA"
            Urls.MY_WORK -> "MYWORK"
            Urls.QAUDIT -> "QAUDIT"
            Urls.QCHECK -> "QCHECK"
            Urls.Q_CHAT -> "QCHAT"
            Urls.ESS -> "ESS"
            Urls.MGR -> "SM"
            Urls.Q_NOTE -> "QNOTE"
            Urls.DOCS -> "DOCS"
            Urls.CLOCK -> "CLOCK"
            Urls.KUDOS -> "KUDOS"
            Urls.PINBOARD -> "PINBOARD"
            Urls.QFILL -> "QFILL"
            Urls.QPICK -> "QPICK"
            Urls.VM -> "VM"
            Urls.QFORMS -> "QFORMS"
            else -> ""
        }
        LibLogger.d(TAG, "appId found " + appId)
        return appId.trim()
    }

    /**
     * Keeps only major and minor, joined by deLimiter. "4.2.10" gives "4.2", or "42" with an empty
     * delimiter, while "4.2" and "4" pass through unchanged. If P10006 is empty, the bundled
     * kernel build version is used instead.
     */
    internal fun getAppVersion(deLimiter: String = "."): String {
        var version = AppLevelPreferencesManager.getInstance().getString("P10006")

        if (TextUtils.isEmpty(version)) {
            version = context.getString(ConfigStrings.account_KERNEL_BUILD_VERSION)
        }
        val versions = version!!.split(".")
        if (versions.size > 2) {
            version = versions.get(0) + deLimiter + versions.get(1)
        } else if (versions.size == 1) {
            version = versions.get(0)
        }
        return version
    }

    /**
     * STORE_WALK and FORM share the MyWork scheme because they open inside MyWork. "mywork1611"
     * wins if that package is installed. "mywork1610" is used if it is installed or if mywork17 is
     * absent, so "mywork17" is chosen only when it alone is present. Unlisted ids give ";".
     */
    fun getAppSchemes(productId: Int): String {
        return when (productId) {
            Urls.MY_WORK, Urls.STORE_WALK, Urls.FORM -> {

                if (isAppInstalled("com.valmeza.android.mywork1611")) {
                    "mywork1611"
                } else if (isAppInstalled("com.valmeza.android.mywork1610") || (!isAppInstalled("com.reflexisinc.mywork17"))) {
                    "mywork1610"
                } else {
                    "mywork17"
                }
            }

            Urls.Q_CHAT -> "qchat1610"
            Urls.Q_NOTE -> "qnote1610"
            Urls.VM -> "vm1610"
            Urls.QCHECK -> "qcheck1610"
            Urls.QAUDIT -> "qaudit17"
            Urls.DOCS -> "qdocs1610"
            Urls.QFILL -> "qfill1610"
            Urls.QPICK -> "qpick1610"
            Urls.KUDOS -> "kudos10"
            Urls.CLOCK -> "clock10"
            Urls.QFORMS -> "qforms17"
            Urls.PINBOARD -> "pinboard17"

            else -> ";"
        }
    }

    /**
     * Module products are redirected to MY_WORK with a moduleId query. The server-provided scheme
     * is tried first. If it is empty, MGR and ESS build one from the stored scheme id plus the
     * version without dots, e.g. "x" and "4.2" give "x42", and other products use getAppSchemes.
     * The result looks like "<scheme>://<login scheme>?moduleId=<id>".
     */
    private fun getProductUri(productId: Int): Uri {
        var prId = productId
        var moduleId = ""
        if (myWorkModuleIds.contains(prId)) {
            moduleId = "?moduleId=" + prId
            prId = Urls.MY_WORK
        }
        // Looked up with the original productId, not the redirected prId.
        var schemeString = UrlUtils(context).getMobileAppUrlScheme(productId)
        if (TextUtils.isEmpty(schemeString)) {
            if (prId == Urls.MGR || prId == Urls.ESS) {
                val buildVersion = getAppVersion(prId)
                val schemeId = getAppSchemeId(prId)
                val finalAppSchemeId = buildVersion.replace(".", "")
                schemeString = String.format("%s%s", schemeId, finalAppSchemeId)

            } else {
                schemeString = getAppSchemes(prId)
            }
        }

        val builder = StringBuilder()
        builder.append(schemeString + "://" + context.getString(ConfigStrings.ACCOUNT_LOGIN_SCHEME))
        if (!TextUtils.isEmpty(moduleId)) {
            builder.append(moduleId)
        }
        LibLogger.d(TAG, "productUri ${builder}")
        return Uri.parse(builder.toString())
    }

    /**
     * With showNotificationInSysTray, relaunches this app's own launcher activity and clears the
     * existing task. Otherwise it builds the "com.valmeza.MainAction" intent for the product URI.
     * The intent is saved in the field before it is returned, and the final cast requires it to be
     * non-null.
     */
    @SuppressLint("WrongConstant")
    fun buildLaunchIntent(productId: Int, showNotificationInSysTray: Boolean = false): Intent {
        if (showNotificationInSysTray) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
        } else {
            val productUri = getProductUri(productId)
            intent = Intent("com.valmeza.MainAction", productUri)
        }
        if (showNotificationInSysTray) {
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Added in both branches, so the intent can be started from this non-activity Context.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent as Intent
    }

    /**
     * Reads back the moduleId query that getProductUri appends. It returns -1 when the intent, its
     * data or the parameter is missing, or when the value is not an integer.
     */
    fun extractModuleUri(intent: Intent?): Int {
        val productID = intent?.data?.getQueryParameter("moduleId")
        if (productID == null) {
            return -1
        }
        return try {
            Integer.parseInt(productID)
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
            -1
        }
    }

    fun launchAppIfExist() {
        launchAppIfExist(intent)
    }

    fun launchAppIfExist(intent: Intent?) {
        launchAppIfExist(intent, "", "", -1)
    }

    /**
     * If any activity resolves the intent, it is started directly. Otherwise a module launch with
     * a non-empty moduleError shows that error. When the P100015 flag is false, a store page is
     * opened if one resolves, else appError or the default message is shown. When the flag is
     * true, only the default "no application installed" message appears. A null intent throws at
     * once.
     */
    fun launchAppIfExist(intent: Intent?, moduleError: String = "", appError: String = "", prdId: Int = -1) {
        // Shadows the parameter so the fallback branches can replace the message before the single
        // toast below.
        var moduleError: String? = moduleError
        val localPackageManager = context.getPackageManager()
        if (intent == null) {
            throw NullPointerException()
        }
        val localList = localPackageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        if (!localList.isEmpty()) {
            context.startActivity(intent)
        } else {
            val isModulePackageLaunch = intent.hasExtra("MODULE_ID")
            // Falls through to the toast below with the caller's moduleError.
            if (isModulePackageLaunch && !TextUtils.isEmpty(moduleError)) {
                // Using module scheme, if 3rd party module is present then show error message
            } else if (!AppLevelPreferencesManager.getInstance().getBoolean("P100015", false)) {

                val intent = getPlayStoreUri(prdId)
                if (intent != null) {
                    context.startActivity(intent)
                    // Returns so that no toast follows a successful store launch.
                    return
                } else {
                    moduleError = if (!TextUtils.isEmpty(appError)) {
                        appError
                    } else {
                        ResourceHandler.getStringValue(ConfigStrings.NO_APPLICATION_INSTALLED)
                    }
                }
            } else {
                moduleError = ResourceHandler.getStringValue(ConfigStrings.NO_APPLICATION_INSTALLED)
            }
            Toast.makeText(context, moduleError, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Local fallback table of store package ids, using the same MyWork choice as getAppSchemes.
     * For ESS and MGR the stored version with dots removed selects the package: "41" or "42" pick
     * their own ids, and anything else uses the 41 package. Unlisted ids give ";".
     */
    private fun getStoreId(productId: Int): String {

        when (productId) {
            Urls.MY_WORK, Urls.STORE_WALK, Urls.FORM -> {

                if (isAppInstalled("com.valmeza.android.mywork1611")) {
                    return "com.valmeza.android.mywork1611"
                } else if (isAppInstalled("com.valmeza.android.mywork1610") || (!isAppInstalled("com.reflexisinc.mywork17"))) {
                    return "com.valmeza.android.mywork1610"
                } else {
                    return "com.reflexisinc.mywork17"
                }
            }
            Urls.Q_CHAT -> return "com.valmeza.android.qchat1610"
            Urls.Q_NOTE -> return "com.valmeza.android.qnote1610"
            Urls.VM -> return "com.valmeza.android.vm1610"
            Urls.QCHECK -> return "com.valmeza.android.qcheck1610"
            Urls.QFORMS -> return "com.zebranation.qforms17"
            Urls.QAUDIT -> return "com.zebranation.qaudit17"
            Urls.DOCS -> return "com.valmeza.android.docrepository1610"
            Urls.QFILL -> return "com.valmeza.android.qfill1610"
            Urls.QPICK -> return "com.valmeza.android.qpick1610"
            Urls.KUDOS -> return "com.reflexisinc.kudos10"
            Urls.CLOCK -> return "com.reflexisinc.clock10"
            Urls.PINBOARD -> return "com.reflexisinc.pboard1610"
            Urls.ESS -> {
                val buildVersion = getAppVersion(productId).replace(".", "")
                if ("41" == buildVersion) {
                    return "com.reflexisinc.dasess4110"
                } else if ("42" == buildVersion) {
                    return "com.reflexisinc.reflexisess42"
                }
                return "com.reflexisinc.dasess4110"
            }
            Urls.MGR -> {
                val buildVersion = getAppVersion(productId).replace(".", "")
                if ("41" == buildVersion) {
                    return "com.reflexisinc.reflexissm41"
                } else if ("42" == buildVersion) {
                    return "com.reflexisinc.reflexissm42"
                }
                return "com.reflexisinc.reflexissm41"
            }
        }
        return ";"
    }

    /**
     * Takes the text after the first "=" in the server's Play Store URL, e.g. "…details?id=pkg"
     * gives "pkg". A URL with no "=" throws on get(1) and falls back to getStoreId.
     */
    private fun getStoreIdFromProductData(productId: Int): String {
        var id = productId
        if ((id == Urls.STORE_WALK) || (id == Urls.FORM)) {
            // Module products share MyWork's store URL, while getStoreId below still receives the
            // original id and maps them the same way.
            id = Urls.MY_WORK
        }

        val playStoreUrl: String = UrlUtils(context).getMobileAppPlayStoreUrl(id)
        if (!TextUtils.isEmpty(playStoreUrl)) {
            try {
                return playStoreUrl.split("=").get(1)
            } catch (e: Exception) {
                // No store id in the url, use the local one
            }
        }
        return getStoreId(productId)
    }


    private fun getPlayStoreUri(productId: Int): Intent? {
        if (productId == -1)
            return null
        var storeId: String? = UrlUtils(context).getPlayStoreAppId(productId)

        if (TextUtils.isEmpty(storeId)) {
            // Fall back to the store id from the product's play store url or the local list
            storeId = getStoreIdFromProductData(productId)
        }
        if (!TextUtils.isEmpty(storeId)) {
            val versionCmd = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeId))
            val query: PackageManager = context.getPackageManager()
            val matchedActivities: List<ResolveInfo> = query.queryIntentActivities(versionCmd, PackageManager.MATCH_DEFAULT_ONLY)

            if (!matchedActivities.isEmpty()) {
                return versionCmd
            } else {
                val mobileAppPlayStoreUrl = UrlUtils(context).getMobileAppPlayStoreUrl(productId)
                val versionCmd2 = if (!TextUtils.isEmpty(mobileAppPlayStoreUrl)) {
                    Intent(Intent.ACTION_VIEW, Uri.parse(mobileAppPlayStoreUrl))
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + storeId))
                }

                val matchedActivitiesPlay: List<ResolveInfo> = query.queryIntentActivities(versionCmd2, PackageManager.MATCH_DEFAULT_ONLY)
                if (!matchedActivitiesPlay.isEmpty()) {
                    return versionCmd2
                }
            }
        }
        return null
    }

    /**
     * P10004 is consulted only when P10005 holds -1.
     */
    fun getProductId(): Int {
        val id = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (id == -1) {
            return AppLevelPreferencesManager.getInstance().getInt("P10004")
        }
        return id
    }


    /**
     * Any NameNotFoundException means the package is not installed.
     */
    private fun isAppInstalled(appName: String): Boolean {
        val pm: PackageManager = context.getPackageManager()
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            // Package not installed
        }
        return false
    }

    /**
     * Unlike the internal getAppVersion, a two-part version keeps its dot, e.g. "4.2.10" gives
     * "42" but "4.2" stays "4.2". Both forms become "42" once getProductUri or getStoreId strip
     * the dots. An empty input with an empty bundled version gives "".
     */
    private fun getAppVersionString(version: String?): String {
        var version = version
        if (TextUtils.isEmpty(version)) {
            version = context.getString(ConfigStrings.account_KERNEL_BUILD_VERSION)
        }
        if (!TextUtils.isEmpty(version)) {
            val versions = version!!.split(".")
            if (versions.size > 2) {
                return versions.get(0) + versions.get(1)
            } else if (versions.size == 1) {
                return versions.get(0)
            }
            return version
        }
        return ""
    }

    /**
     * Explicit name, scheme id and build version arguments override the matching ProductData
     * fields when non-empty. The version is always normalised through getAppVersionString. Nothing
     * is written when appData is null.
     */
    fun setAppInfo(productId: Int, appData: ProductData?, productName: String = "", productSchemeId: String = "", productBuildVersion: String = "") {
        if (appData != null) {
            setAppName(productId, if (TextUtils.isEmpty(productName)) appData.name else productName)
            setAppVersion(productId, if (TextUtils.isEmpty(productBuildVersion)) getAppVersionString(appData.buildVersion) else getAppVersionString(productBuildVersion))
            setAppSchemeId(productId, if (TextUtils.isEmpty(productSchemeId)) appData.productId else productSchemeId)
            setAppNameResourceKey(productId, appData.resourceKey)
        }
    }

    /**
     * A manually set receiver name under P100016, trimmed, takes priority over the per-product
     * table. Unlisted products return that same value, which is empty at that point.
     */
    internal fun getLogoutPackage(): String {
        var productId = AppLevelPreferencesManager.getInstance().getInt("P10005")
        if (productId == -1) {
            productId = AppLevelPreferencesManager.getInstance().getInt("P10004")
        }

        val packageManually = AppLevelPreferencesManager.getInstance().getString("P100016").trim()
        if (!TextUtils.isEmpty(packageManually)) {
            return packageManually
        }
        when (productId) {
            Urls.MY_WORK, Urls.QAUDIT, Urls.QFORMS -> return "com.valmeza.android.components.receivers.MWLogoutReceiver"
            Urls.Q_CHAT -> return "com.valmeza.android.qchat.login.QChatLogoutReceiver"
            Urls.Q_NOTE -> return "com.valmeza.android.qnote.login.QNoteLogoutReceiver"
            Urls.VM -> return "com.valmeza.android.vm.login.VMLogoutReceiver"
            Urls.DOCS -> return "com.valmeza.android.docrepo.login.DocLogoutReceiver"
            Urls.QFILL -> return "com.valmeza.android.qfill.receivers.QFillLogoutReceiver"
            Urls.QPICK -> return "com.valmeza.android.qpick.receivers.QPickLogoutReceiver"
            Urls.KUDOS -> return "com.valmeza.android.kudos.das.KUDOSLogoutReceiver"
            Urls.CLOCK -> return "com.valmeza.android.clock.das.CLOCKLogoutReceiver"
            Urls.PINBOARD -> return "com.valmeza.android.clock.das.PinBoardLogoutReceiver"
            Urls.ESS -> return "com.valmeza.android.rws.ess.das.ESSLogoutReceiver"
            Urls.MGR -> return "com.valmeza.android.storemanager.das.RSMLogoutReceiver"
            Urls.QCHECK -> return "com.valmeza.android.qcheck.login.QChkLogoutReceiver"
            Urls.MWSWA -> return "com.reflexisinc.storewalk.receivers.SWALogoutReceiver"
            else -> return packageManually

        }
    }

    fun setLogoutPackage(logoutPackage: String) {
        AppLevelPreferencesManager.getInstance().setValue("P100016", logoutPackage)
    }

    private fun setAppNameResourceKey(productId: Int, resourceKey: String?) {
        if (resourceKey != null) {
            AppLevelPreferencesManager.getInstance().setValue("res_" + productId, resourceKey)
        }
    }

    /**
     * Builds the launch intent without the tray flag, which also replaces the intent field. It
     * reports whether any activity can handle the intent, and any exception while building or
     * querying counts as false.
     */
    fun isLaunchQueryExist(productId: Int): Boolean {
        try {
            val appLaunchIntent = buildLaunchIntent(productId)
            val matchedActivities: List<ResolveInfo> = context.packageManager.queryIntentActivities(appLaunchIntent, PackageManager.MATCH_DEFAULT_ONLY)
            return !matchedActivities.isEmpty()
        } catch (e: Exception) {
        }
        return false
    }
}
