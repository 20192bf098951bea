/*
 * Handles the IS_LOGOUT, RELOGIN and LAUNCH broadcasts by clearing local session state and passing
 * the action on to the app's own logout receiver. onReceive first stores the incoming extras. For
 * IS_LOGOUT it clears the chrome-tab token and cookies, then either cleans up at once or first
 * validates the stored JWT on a background task, whose onPostExecute does the cleanup. Cleanup
 * sends the app broadcast from getAppBroadcast, which copies the stored extras, so onReceive must
 * run before that broadcast is built for the title and message to carry over. The public
 * clearSessionData(context) runs the same cleanup without the broadcast.
 */
package com.valmeza.android.account.managers.recivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.valmeza.android.account.managers.models.usersession.RflxSessionState
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.utils.accountmanger.SessionScheduler

import org.json.JSONObject

class UtilsLogoutReceiver : BroadcastReceiver() {
    /**
     * Log tag shared by every log call in this receiver.
     */
    private val TAG = UtilsLogoutReceiver::class.java.simpleName
    /**
     * Extras of the last intent handled by onReceive; null until then or when that intent had
     * none, and read later by getAppBroadcast.
     */
    private var receivedExtras: Bundle? = null

    /**
     * Posts the token and the session auth token to the JWT validation endpoint on a background
     * task, blanks the stored P100017 value for any of three invalid statuses, then runs cleanup
     * with the app broadcast in onPostExecute whether validation succeeded or not.
     */
    @SuppressLint("StaticFieldLeak")
    fun checkJWTToken(action: String, token: String, context: Context) {
        try {
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    try {
                        // The domain key fills the path, so a key "abc" gives
                        // "auth/validatejwt/abc.json", which is posted against the KERNEL base
                        // URL.
                        val url = "auth/validatejwt/%s.json".format(UrlUtils(context).domainKey)
                        val jwtValidatePostBody = HashMap<String, String>(0)
                        jwtValidatePostBody["jwtToken"] = token
                        jwtValidatePostBody["authToken"] = RSPSession.getInstance().authToken
                        val responseBody =
                            RflxSsoNetworkAdapter().postJWTSessionRequest(context, url,
                                UrlUtils(context).getUrl(Urls.KERNEL),
                                ProductDataDeserializer.getGSONParser().toJson(jwtValidatePostBody),
                                "application/json;charset=UTF-8",
                                RflxSsoNetworkHelper(context, UrlUtils(context).getUrl(Urls.KERNEL)))?.body()
                        // A null response or empty body skips the status checks; cleanup in
                        // onPostExecute still runs.
                        if (!TextUtils.isEmpty(responseBody)) {
                            val jsonObject = JSONObject(responseBody)
                            // Only INVALID_JWT also invalidates the token through
                            // JWTTokenValidator; any status other than these three leaves P100017
                            // as it is.
                            if ("INVALID_JWT" == jsonObject.get("status")) {
                                JWTTokenValidator(context).invalidateAuthToken(token)
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                            } else if ("INVALID_JWT_MAPPING" == jsonObject.get("status")) {
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                            } else if ("INVALID_AUTH_TOKEN" == jsonObject.get("status")) {
                                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                            }
                        }
                    } catch (e: Exception) {
                        // Network or JSON errors, including a body with no "status" key, are only
                        // logged, so the task still reaches onPostExecute.
                        LibLogger.logException(TAG, e)
                    }
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    // Runs on the main thread after the background work, so the broadcast goes out
                    // only once the validation attempt has ended.
                    clearSessionData(action, context, isBroadCastTriggered = true)
                }
            }.execute()
        } catch (e: Exception) {
            LibLogger.logException(TAG, e)
        }
    }

    /**
     * Clears the session data without sending the app broadcast.
     * */
    fun clearSessionData(context: Context) {
        LibLogger.d(TAG, "clearSessionData")
        // Only this entry point marks the session IN_VALID; the broadcast-driven paths do not set
        // it here.
        RSPSession.getInstance().setSessionState(RflxSessionState.IN_VALID)
        clearSessionData("", context, isBroadCastTriggered = false)
    }

    /**
     * Builds an explicit intent for a class inside this app, named by RflxLaunchers, carrying the
     * given action and the extras stored by the last onReceive.
     */
    @SuppressLint("WrongConstant")
    fun getAppBroadcast(context: Context, action: String): Intent {
        LibLogger.d(TAG, "getAppBroadcast $action")
        val toggleIntent = Intent()
        // The title and message this receiver was sent go on to the app's logout receiver.
        receivedExtras?.let { toggleIntent.putExtras(it) }
        val broadCastPackageName = RflxLaunchers(context).getLogoutPackage()
        LibLogger.d(TAG, "broadCastPackageName $broadCastPackageName")
        // The component's package is the app's own package, so only that named class receives the
        // broadcast.
        toggleIntent.setClassName(context.packageName, broadCastPackageName)
        toggleIntent.action = action
        // Lets the broadcast reach the app even when it is in the stopped state.
        toggleIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        return toggleIntent
    }

    /**
     * The app broadcast, when requested, is sent before the account is invalidated and the session
     * alarms are cancelled.
     */
    private fun clearSessionData(action: String, context: Context, isBroadCastTriggered: Boolean) {
        if (isBroadCastTriggered) {
            LibLogger.d(TAG, "clearSessionData with sendBroadCast: $isBroadCastTriggered")
            context.sendBroadcast(getAppBroadcast(context, action))
        }
        AccountValidator(context).invalidateAccount(false)
        SessionScheduler.cancelSessionAlarms(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        LibLogger.d(TAG, "onReceive")
        // Stored before any branch runs so that a broadcast built below forwards these extras.
        receivedExtras = intent.extras
        when (intent.action) {
            "IS_LOGOUT" -> {
                if (intent.hasExtra("MESSAGE")) {
                    Toast.makeText(context, intent.getStringExtra("MESSAGE"), Toast.LENGTH_SHORT).show()
                }
                val urlUtils = UrlUtils(context)
                // Every IS_LOGOUT blanks the chrome-tab auth token, whichever branch follows.
                urlUtils.chromeTabAuthToken = ""
                if (intent.hasExtra("CLEAR_DATA")) {
                    // Only the presence of CLEAR_DATA is checked; its value is never read.
                    AppLevelPreferencesManager.getInstance().setValue("P100014", true)
                }
                RSPCookieStore.getInstance(context).removeAll()
                // With an account type present, cleanup is deferred to checkJWTToken's
                // onPostExecute; otherwise it happens at once.
                if (JWTTokenValidator(context).isAccountTypeExist) {
                    // The token sent is the stored P100017 value, which the validation may then
                    // blank.
                    checkJWTToken(intent.action.toString(), AppLevelPreferencesManager.getInstance().getString(
                        "P100017"), context)
                    LibLogger.d(TAG, "onReceive IS_LOGOUT")
                } else {
                    clearSessionData(intent.action.toString(), context, isBroadCastTriggered = true)
                    LibLogger.d(TAG, "onReceive IS_LOGOUT")
                }
            }
            "RELOGIN" -> {
                LibLogger.d(TAG, "onReceive RELOGIN")
                clearSessionData(intent.action.toString(), context, isBroadCastTriggered = true)
                return
            }
            "LAUNCH" -> {
                LibLogger.d(TAG, "onReceive LAUNCH")
                // LAUNCH only forwards the action and extras; no session data is cleared.
                context.sendBroadcast(getAppBroadcast(context, intent.action.toString()))
            }
        }
    }
}
