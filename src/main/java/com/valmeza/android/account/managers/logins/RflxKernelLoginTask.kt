/*
 * Logs in on a background thread: it first loads the licensed product list for the given token and
 * stores each product's URLs and app info under UrlUtils codes, then builds a ValidateResp and
 * hands it to a callback. doInBackground calls fetchLicenseProductList, which writes those codes
 * through setLicenseProductList and may call checkRWSPermission. Only when that reports at least
 * one product does it build a response, by one of three paths: a stored token, the login endpoint,
 * or a session made from the constructor token. getUserData and getValidateResp turn session setup
 * results into the response's errorMsg. When no product list is stored, session data is cleared
 * and null is returned.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import app.resources.ConfigStrings
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.login.Product
import com.valmeza.android.account.managers.models.login.ProductData
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import retrofit2.Call

/**
 * The callback is nullable and the lifecycle hooks check it, but fetchLicenseProductList and
 * checkRWSPermission dereference it with !!, so it must be set before they run. authToken is the
 * token the caller passes in. getUserData, getValidateResp and every network call here use it, not
 * any token that AccountValidator has stored.
 */
class RflxKernelLoginTask(private var loginTaskCallBack: RflxKernelLoginTaskCallBack?, private val authToken: String) : AsyncTask<Void, String, ValidateResp>() {
    private val TAG: String = RflxKernelLoginTask::class.java.simpleName

    /**
     * Runs on the main thread after doInBackground and passes the result on unchanged. The result
     * may be null, for example when there is no license list.
     */
    override fun onPostExecute(resp: ValidateResp?) {
        if (loginTaskCallBack != null) {
            loginTaskCallBack!!.onPostExecute(resp)
        }
    }

    /**
     * Runs on the main thread before doInBackground, so the callback can prepare before any
     * network call starts.
     */
    override fun onPreExecute() {
        LibLogger.d(TAG, "onPreExecute")
        if (loginTaskCallBack != null) {
            loginTaskCallBack!!.onPreExecute()
        }
    }

    /**
     * Makes its network calls synchronously with execute(), which is allowed because this runs off
     * the main thread.
     */
    override fun doInBackground(vararg voids: Void): ValidateResp? {
        LibLogger.d(TAG, "doInBackground")
        var resp: ValidateResp? = null
        // Without a callback there is no Context, so the task returns null and makes no network
        // call.
        if (loginTaskCallBack == null) {
            return resp
        }
        val context = loginTaskCallBack!!.context
        // The license fetch must come first because it fills the UrlUtils codes that the later
        // steps read, such as whether code 512 exists.
        return if (fetchLicenseProductList()) {
            try {
                // A stored auth token means the user is already logged in; reuse the stored session
                val authToken = AccountValidator(context).fetchAuthToken()
                if (authToken != null) {
                    val domainId = AccountValidator(context).fetchDomainId()
                    // A missing domain id becomes an empty string before the session is set up.
                    val warningMessage = getUserData(domainId ?: "")
                    // A non-empty warning means session setup failed, so the response carries only
                    // the error text. Otherwise it is built from the RSPSession singleton that
                    // getUserData has just filled.
                    if (!TextUtils.isEmpty(warningMessage)) {
                        resp = ValidateResp()
                        resp.errorMsg = warningMessage
                    } else {
                        resp = ValidateResp().getValidRespFromSession(RSPSession.getInstance().authToken, RSPSession.getInstance().userId, RSPSession.getInstance().domainId)
                    }
                } else if (UrlUtils(context).isEnvironmentExist(512)) {
                    val respRWS = RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService::class.java,
                            UrlUtils(context).getUrl(512), RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(512))).loginSuccess(UrlUtils(context).domainKey, this.authToken).execute()
                    // An HTTP failure goes to getValidateResp with an empty response instead of
                    // reading the body.
                    if (respRWS.isSuccessful) {
                        resp = respRWS.body()
                        // Any status other than "ER" counts as accepted, including a null body.
                        // For a null body, resp?.status is null and "ER" != null is true.
                        // getUserData then runs with an empty domain id, and resp stays null.
                        if ("ER" != resp?.status) {
                            val domainId = resp?.response?.domainId ?: ""
                            val warningMessage = getUserData(domainId)
                            resp?.errorMsg = warningMessage
                        } else {
                            // The "ER" body itself is passed on, so apps other than ESS and SM
                            // keep its fields and only get LOGIN_FAIL as errorMsg.
                            resp = getValidateResp(context, resp)
                        }
                    } else {
                        resp = getValidateResp(context, ValidateResp())
                    }
                } else {
                    // This is the third path: there is no stored token and no code 512
                    // environment. The response is built locally from the constructor token with
                    // an empty user id and domain id.
                    resp = ValidateResp().getValidRespFromSession(this.authToken, "", "")
                    val domainId = resp?.response?.domainId ?: ""
                    val warningMessage = getUserData(domainId)
                    resp?.errorMsg = warningMessage
                }
            } catch (e: Exception) {
                // Any exception in the three paths, network errors included, is replaced by the
                // getValidateResp fallback and logged.
                resp = getValidateResp(context, ValidateResp())
                LibLogger.d("RflxKernelLogin", e.message.toString())
            }
            // The provider list is refreshed only when the response has both a domain id and an
            // auth token, code 512 exists, and at least one of five product codes has a URL. Those
            // codes are the ones setLicenseProductList writes for QNOTE, QCHAT, DOCS/QDOCS, RVM
            // and QCHECK.
            if (resp != null && resp.response != null && !TextUtils.isEmpty(resp.response!!.domainId)
                    && !TextUtils.isEmpty(resp.response!!.authToken) && UrlUtils(context).isEnvironmentExist(512)) {
                if (!TextUtils.isEmpty(UrlUtils(context).getUrl(1280, false)) ||
                        !TextUtils.isEmpty(UrlUtils(context).getUrl(1536, false)) ||
                        !TextUtils.isEmpty(UrlUtils(context).getUrl(1024, false)) ||
                        !TextUtils.isEmpty(UrlUtils(context).getUrl(4352, false)) ||
                        !TextUtils.isEmpty(UrlUtils(context).getUrl(4608, false))) {
                    // The domain is reset before the provider list is fetched with the response's
                    // own token and domain id.
                    UrlUtils(context).resetDomain()
                    RflxProviderManager(context).getProviderList(resp.response!!.authToken, resp.response!!.domainId)
                }
            }
            resp
        } else {
            // No licensed product was stored, so the saved session is cleared. resp is still null
            // here, so the callback gets null.
            UtilsLogoutReceiver().clearSessionData(context)
            resp
        }
    }

    /**
     * Returns "" when the session was set up and the ERROR string otherwise, so callers test it
     * with TextUtils.isEmpty.
     */
    private fun getUserData(domainID: String): String {
        val warningMessage: String
        val context: Context? = if (loginTaskCallBack != null) loginTaskCallBack!!.context else null

        val appId = if (context != null) RflxLaunchers(context).getAppId() else null
        // && binds tighter than ||, so this fails when there is no context, or when
        // isMyworkEnvironmentExist is true and the domain id is empty. The argument is true only
        // for app ids "ESS" and "SM". Example: with a context and domain "" the call decides; with
        // domain "d1" it is not consulted and the server call runs.
        if (context == null || UrlUtils(context).isMyworkEnvironmentExist("ESS" == appId || "SM" == appId) && TextUtils.isEmpty(domainID)) {
            warningMessage = ResourceHandler.getStringValue(ConfigStrings.ERROR)
        } else {
            warningMessage = try {
                // The session is always built from the constructor token, even on the stored-token
                // path of doInBackground.
                val response = RSPSession.getInstance().setSessionFromServer(context, authToken, domainID, false)
                // Only a status of "OK", in any case, counts as success. A null response or any
                // other status gives the ERROR text.
                if (response != null && "OK".equals(response.status, ignoreCase = true)) "" else ResourceHandler.getStringValue(ConfigStrings.ERROR)
            } catch (e: Exception) {
                // Exceptions become the same ERROR text, so callers cannot tell a thrown error
                // from a rejected session.
                ResourceHandler.getStringValue(ConfigStrings.ERROR)
            }
        }
        return warningMessage
    }

    /**
     * For ESS and SM apps the given response is discarded and rebuilt from the constructor token,
     * with errorMsg set by getUserData. For example, an ESS app whose login failed still succeeds
     * if setSessionFromServer returns "OK". Other apps keep the given response and get LOGIN_FAIL,
     * and a null response throws NullPointerException.
     */
    private fun getValidateResp(context: Context, resp: ValidateResp?): ValidateResp {
        var resp = resp
        val appId = RflxLaunchers(context).getAppId()
        if ("ESS" == appId || "SM" == appId) {
            resp = ValidateResp().getValidRespFromSession(authToken, "", "")
            val warningMessage = getUserData(resp?.response?.domainId ?: "")
            if (resp != null) {
                resp.errorMsg = warningMessage
            }
        } else {
            if (resp == null) {
                throw NullPointerException()
            }
            resp.errorMsg = ResourceHandler.getStringValue(ConfigStrings.LOGIN_FAIL)
        }
        // This throws only when getValidRespFromSession returned null on the ESS or SM path.
        return resp ?: throw NullPointerException()
    }

    /**
     * Returns true only when a license list was stored with at least one entry. It tries
     * licenseProduct on the code 256 base URL first and uses oldLicenseProduct when that fails.
     * Example: a 200 reply with a null body throws NullPointerException here. That jumps to the
     * outer catch, which then tries the old endpoint.
     */
    fun fetchLicenseProductList(): Boolean {
        LibLogger.d(TAG, "fetchLicenseProductList")
        val context = loginTaskCallBack!!.context
        val productCall: Call<Product> = RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService::class.java,
                UrlUtils(context).getUrl(256), RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(256))).licenseProduct(authToken)
        var isAnyApplicationExist = false
        try {
            val rspProduct = productCall.execute()
            if (rspProduct.isSuccessful) {
                LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                isAnyApplicationExist = setLicenseProductList(rspProduct.body() ?: throw NullPointerException(), context)
            } else {
                val call: Call<Product> = RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService::class.java,
                        UrlUtils(context).getUrl(256), RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(256))).oldLicenseProduct(authToken)
                try {
                    val oldResponse = call.execute()
                    if (oldResponse.isSuccessful) {
                        LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                        isAnyApplicationExist = setLicenseProductList(oldResponse.body() ?: throw NullPointerException(), context)
                    }
                } catch (ignore: Exception) {
                }
            }
            // This runs whether or not the list was stored, but not when the first call threw. If
            // code 2048 exists (an RWS or SM product), permissions are loaded. Otherwise an ESS
            // product alone marks the ESS role under 201326592.
            if (UrlUtils(context).isUrlExist(2048)) {
                checkRWSPermission()
            }else{
                if(UrlUtils(context).isUrlExist(1792)) UrlUtils(context).setUrl(201326592, "ESS")
            }
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
            val call: Call<Product> = RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService::class.java,
                    UrlUtils(context).getUrl(256), RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(256))).oldLicenseProduct(authToken)
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                    if (setLicenseProductList(response.body() ?: throw NullPointerException(), context)) {
                        isAnyApplicationExist = true
                    }
                }
            } catch (ignore: Exception) {
            }
        }
        return isAnyApplicationExist
    }

    /*
    * Stores the base url, url scheme, play store data and app info of every licensed product under its UrlUtils product code.
    * Returns true when the license list is OK and not empty.*/
    fun setLicenseProductList(product: Product, context: Context): Boolean {
        val metaData = product.meta
        val data = product.data
        var isAnyApplicationExist = false
        // The status must be "OK", in any case, and data must be non-null. An empty list returns
        // false and leaves the stored URLs untouched, because clearing only happens for a
        // non-empty list.
        if ("OK".equals(metaData.status, ignoreCase = true) && data != null) {
            if (!data.isEmpty()) {
                isAnyApplicationExist = true
                LibLogger.d(TAG, "fetchLicenseProductList product list")
                val urlUtils = UrlUtils(context)
                // URLs for products outside the kernel set are cleared first, so a product missing
                // from the new list keeps no old URL.
                urlUtils.clearNonKernelUrls()
                for (dataVal in data) {
                    // Product ids match case-insensitively and only the first matching branch
                    // runs. Unknown ids are skipped but still make the result true. A repeated id
                    // overwrites the earlier entry, because each branch resets its code before
                    // setting it.
                    when {
                        "RTM".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList RTM exist")
                            // Each branch resets its code before writing the new base URL, so no
                            // value from an earlier login survives.
                            urlUtils.resetUrl(768)
                            urlUtils.setUrl(768, dataVal.baseUrl)
                            RflxLaunchers(context).setAppInfo(768, dataVal)
                        }
                        "RAR".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList RAR exist")
                            urlUtils.resetUrl(6656)
                            urlUtils.setUrl(6656, dataVal.baseUrl)
                            RflxLaunchers(context).setAppInfo(6656, dataVal)
                        }
                        "RVM".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList RVM exist")
                            urlUtils.resetUrl(4352)
                            urlUtils.setUrl(4352, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(4352, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(4352, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(4352, dataVal)
                        }
                        "QCHECK".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList QCHECK exist")
                            urlUtils.resetUrl(4608)
                            urlUtils.setUrl(4608, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(4608, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(4608, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(4608, dataVal)
                        }
                        "QDOCS".equals(dataVal.productId, ignoreCase = true) || "DOCS".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList DOCS exist")
                            urlUtils.resetUrl(1024)
                            urlUtils.setUrl(1024, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(1024, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(1024, dataVal.mobileAppPlayStoreUrl)
                            // Only some branches call updatePlayStoreAppId. RTM, RAR, RVM and
                            // QCHECK store no app id here.
                            urlUtils.updatePlayStoreAppId(1024, dataVal.appId)
                            RflxLaunchers(context).setAppInfo(1024, dataVal)
                        }

                        "ESS".equals(dataVal.productId, ignoreCase = true)  -> {
                            LibLogger.d(TAG, "fetchLicenseProductList ESS exist")
                            urlUtils.resetUrl(1792)
                            urlUtils.setUrl(1792, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(1792, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(1792, dataVal.mobileAppPlayStoreUrl)
                            urlUtils.updatePlayStoreAppId(1792, dataVal.appId)
                            RflxLaunchers(context).setAppInfo(1792, dataVal)
                        }
                         "RWS".equals(dataVal.productId, ignoreCase = true) || "SM".equals(dataVal.productId, ignoreCase = true) -> {
                            // RWS and SM also write the KUDOS and CLOCK codes, 5376 and 5632, from
                            // this entry. A KUDOS or CLOCK entry that comes later in the list
                            // overwrites them, and one that comes earlier is overwritten.
                            LibLogger.d(TAG, "fetchLicenseProductList RWS exist")
                            urlUtils.resetUrl(2048)
                            urlUtils.setUrl(2048, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(2048, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(2048, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(2048, dataVal.mobileAppPlayStoreUrl)

                            RflxLaunchers(context).setAppInfo(2048, dataVal)
                            setProductDataForKudosClockUrl(context, dataVal)
                        }
                        "KUDOS".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList KUDOS exist")
                            urlUtils.resetUrl(5376)
                            urlUtils.setUrl(5376, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(5376, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(5376, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(5376, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(5376, dataVal)
                        }
                        "CLOCK".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList CLOCK exist")
                            urlUtils.resetUrl(5632)
                            urlUtils.setUrl(5632, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(5632, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(5632, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(5632, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(5632, dataVal)
                        }
                        "RSP".equals(dataVal.productId, ignoreCase = true) || "MYWORK".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList MYWORK exist")
                            // One MYWORK or RSP entry fills three codes with the same base URL.
                            // Only 512 also gets the play store id, scheme and store URL.
                            urlUtils.resetUrl(512)
                            urlUtils.setUrl(512, dataVal.baseUrl)
                            urlUtils.resetUrl(3328)
                            urlUtils.setUrl(3328, dataVal.baseUrl)
                            urlUtils.resetUrl(3584)
                            urlUtils.setUrl(3584, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(512, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(512, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(512, dataVal.mobileAppPlayStoreUrl)

                            RflxLaunchers(context).setAppInfo(512, dataVal)
                            // Codes 3584 and 3328 reuse this entry's data but pass "QPICK" and
                            // "QFILL" as extra setAppInfo arguments.
                            RflxLaunchers(context).setAppInfo(3584, dataVal, "QPICK", "QPICK")
                            RflxLaunchers(context).setAppInfo(3328, dataVal, "QFILL", "QFILL")
                        }
                        "QAUDIT".equals(dataVal.productId, ignoreCase = true) || "MWSWA".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList QAUDIT exist")
                            // The product name is saved in app-level preferences under the code
                            // written as text, here "6144".
                            AppLevelPreferencesManager.getInstance().setValue(6144.toString(), dataVal.name)
                            urlUtils.resetUrl(6144)
                            UrlUtils(context).setUrl(6144, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(6144, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(6144, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(6144, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(6144, dataVal)
                            LibLogger.d(TAG, "fetchLicenseProductList MWSWA exist")
                            // The same entry also fills code 4864 with the same base URL and app
                            // data, so both codes are set whenever either id appears.
                            urlUtils.resetUrl(4864)
                            urlUtils.setUrl(4864, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(4864, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(4864, dataVal.mobileAppPlayStoreUrl)
                            urlUtils.updatePlayStoreAppId(4864, dataVal.appId)
                            RflxLaunchers(context).setAppInfo(4864, dataVal)
                        }
                        "QFORMS".equals(dataVal.productId, ignoreCase = true) || "MWFORM".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList QForms exist")
                            // The name is saved under the preference key "6400", following the
                            // same pattern as QAUDIT.
                            AppLevelPreferencesManager.getInstance().setValue(6400.toString(), dataVal.name)
                            urlUtils.resetUrl(6400)
                            UrlUtils(context).setUrl(6400, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(6400, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(6400, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(6400, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(6400, dataVal)
                        }
                        "QNOTE".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList QNOTE exist")
                            // Code 1280 is one of the five codes doInBackground checks before it
                            // refreshes the provider list.
                            AppLevelPreferencesManager.getInstance().setValue(1280.toString(), dataVal.name)
                            urlUtils.resetUrl(1280)
                            UrlUtils(context).setUrl(1280, dataVal.baseUrl)
                            urlUtils.setMobileAppUrlScheme(1280, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(1280, dataVal.mobileAppPlayStoreUrl)
                            urlUtils.updatePlayStoreAppId(1280, dataVal.appId)
                            RflxLaunchers(context).setAppInfo(1280, dataVal)
                        }
                        "QCHAT".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList QCHAT exist")
                            // Code 1536 is also checked by doInBackground's provider refresh
                            // condition.
                            AppLevelPreferencesManager.getInstance().setValue(1536.toString(), dataVal.name)
                            urlUtils.resetUrl(1536)
                            UrlUtils(context).setUrl(1536, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(1536, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(1536, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(1536, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(1536, dataVal)
                        }
                        "PB".equals(dataVal.productId, ignoreCase = true) || "PINBOARD".equals(dataVal.productId, ignoreCase = true) -> {
                            LibLogger.d(TAG, "fetchLicenseProductList PINBOARD exist")
                            // PB and PINBOARD share code 5888, and the name is saved under the key
                            // "5888".
                            AppLevelPreferencesManager.getInstance().setValue(5888.toString(), dataVal.name)
                            urlUtils.resetUrl(5888)
                            UrlUtils(context).setUrl(5888, dataVal.baseUrl)
                            urlUtils.updatePlayStoreAppId(5888, dataVal.appId)
                            urlUtils.setMobileAppUrlScheme(5888, dataVal.mobileAppUrlScheme)
                            urlUtils.setMobileAppPlayStoreUrl(5888, dataVal.mobileAppPlayStoreUrl)
                            RflxLaunchers(context).setAppInfo(5888, dataVal)
                        }
                    }
                }
            }
        }
        return isAnyApplicationExist
    }

    /**
     * Fills the KUDOS and CLOCK codes from an RWS or SM entry. It uses that entry's base URL and
     * app id with fixed schemes "kudos10" and "clock10", and it sets no play store URL. The fixed
     * strings passed to setAppInfo replace values that a KUDOS or CLOCK entry would give.
     */
    fun setProductDataForKudosClockUrl(context: Context, productData: ProductData) {
        val urlUtils = UrlUtils(context)
        urlUtils.resetUrl(5376)
        urlUtils.setUrl(5376, productData.baseUrl)
        urlUtils.updatePlayStoreAppId(5376, productData.appId)
        urlUtils.setMobileAppUrlScheme(5376, "kudos10")
        RflxLaunchers(context).setAppInfo(5376, productData, "KUDOS", "kudos10", "1.0.0")

        urlUtils.resetUrl(5632)
        urlUtils.setUrl(5632, productData.baseUrl)
        urlUtils.updatePlayStoreAppId(5632, productData.appId)
        urlUtils.setMobileAppUrlScheme(5632, "clock10")
        RflxLaunchers(context).setAppInfo(5632, productData, "CLOCK", "clock10", "1.0.0")
    }

    /**
     * This is called only from fetchLicenseProductList, after code 2048 has been stored, because
     * its request goes to that code's base URL.
     */
    fun checkRWSPermission() {
        // Loads the user's RWS permissions and stores the MGR and ESS entries
        val context = loginTaskCallBack!!.context
        val respRWS = RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService::class.java,
                UrlUtils(context).getUrl(2048), RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(2048))).getRWSPermission(authToken)
        try {
            val response = respRWS.execute()
            if (response.isSuccessful) {
                LibLogger.d(TAG, "fetchLicenseProductList isSuccessful")
                val permission = response.body()
                // Each permission must equal "MGR" or "ESS" exactly, with case counting, unlike
                // the case-insensitive product ids. Other values are skipped. "MGR" is stored
                // under 96468992 and "ESS" under 201326592.
                if (permission != null && !permission.isEmpty()) {
                    for (temp in permission) {
                        if ("MGR" == temp) {
                            UrlUtils(context).setUrl(96468992, temp)
                        } else if ("ESS" == temp) {
                            UrlUtils(context).setUrl(201326592, temp)
                        }
                    }
                }
            } else {
                // An HTTP failure falls back to marking ESS when an ESS product URL exists, the
                // same rule as when there is no code 2048.
                if(UrlUtils(context).isUrlExist(1792)) UrlUtils(context).setUrl(201326592, "ESS")
            }
        } catch (e: Exception) {
            // A thrown error is only logged, so no role is stored and the fallback above does not
            // run.
            LibLogger.logException(TAG, e)
        }
    }
}
