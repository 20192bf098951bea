/*
 * Runs the QCheck login step off the main thread and then routes the user. onPreExecute shows
 * progress. doInBackground runs application setup, fetches the QCHECK permission menus, stores the
 * CL_EXECUTE value under the GlobalData key Q001 and checks geofence status, returning a result
 * code. onPostExecute hides progress and acts on that code: 0 goes to landing from Q001, 1 shows
 * the error held in message, 2 opens the geofence map when geofencing is enabled, and 4 shows a
 * location-disabled dialog. The fields message and geoFenceStatus carry data from the background
 * step to the UI step.
 */
package com.valmeza.android.qcheck.taskworker

import com.valmeza.android.account.managers.urls.Urls
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import app.data.android.common.cache.CacheCleaner
import com.valmeza.android.account.managers.utils.StringHex
import app.logging.Logger
import app.data.prefs.GlobalData
import com.valmeza.android.account.managers.derivative.LoginTaskInterface
import com.valmeza.android.account.managers.derivative.LoginView
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.activities.MapsActivity
import com.valmeza.android.qcheck.geofence.GeoFenceConstants
import com.valmeza.android.qcheck.launcher.QChkLoader
import com.valmeza.android.qcheck.network.QChkNetworkAdapter
import com.valmeza.android.qcheck.services.QChkService
import com.valmeza.android.qcheck.utils.QCheckUtils
import android.os.AsyncTask
import com.valmeza.android.utils.threading.BaseAsyncTask

/**
 * The result 0 path casts context to Activity, and dialogs only appear for a live Activity, so
 * context should be one; loginView only receives the progress show and hide calls.
 */
class QChkLoginTask(private var loginView: LoginView, private var context: Context) : BaseAsyncTask<String, Void, Int>(),
        LoginTaskInterface {

    private val TAG = "QChkLoginTask"
    /**
     * Built once in init from the task's context and used for both setup and the geofence checks.
     */
    private var loginManager: QChkLoginManager?
    private var mValidateResp: ValidateResp? = null
    /**
     * Set on the worker thread and shown by the result 1 dialog in onPostExecute, which AsyncTask
     * runs only after doInBackground has returned.
     */
    private var message: String? = null
    private var loginInterface: LoginInterface? = null

    /**
     * Status from the last geofence check, passed on to MapsActivity as GEOFENCE_STATUS.
     */
    private var geoFenceStatus: Int = 0

    init {
        loginManager = QChkLoginManager(this.context)
    }

    override fun setValidateResp(mValidateResp: ValidateResp?): LoginTaskInterface {
        this.mValidateResp = mValidateResp
        return this
    }

    private fun redirectApplicationWithGeoFenceCondition(): Int {
        // The first overload gets the status code for the session's unit and the second turns that
        // code into a message; a null status makes `!!` throw, which doInBackground turns into
        // result 1.
        geoFenceStatus = loginManager?.checkGeoFenceStatus(context, RSPSession.getInstance().unitId, true)!!
        message = loginManager?.checkGeoFenceStatus(context, geoFenceStatus)
        // Any status other than FENCE_NOT_ENABLE yields 2 so onPostExecute takes the map route;
        // otherwise 0 goes straight to landing.
        if (geoFenceStatus != GeoFenceConstants.FENCE_NOT_ENABLE) {
            return 2
        }
        Logger.logDebug(TAG, "Login Successful")
        return 0
    }

    /**
     * @param isLoginSuccess true to show the geofence map when geofencing is enabled
     */
    private fun redirectToApplication(isLoginSuccess: Boolean) {
        // The map needs both the flag and the geofence setting; result 2 with geofencing switched
        // off still falls through to gotoLanding.
        if (isLoginSuccess && MobileAttribute.getInstance().isGeoFenceEnable) {
            try {
                val intent = Intent(context, MapsActivity::class.java)
                val extras = Bundle()
                extras.putBoolean("isLogin", true)
                extras.putInt("GEOFENCE_STATUS", geoFenceStatus)
                intent.putExtras(extras)
                context.startActivity(intent)
            } catch (e: Exception) {
                // A failure to start the map is only logged, so the user stays on the current
                // screen.
                Logger.logException(TAG, e)
            }

        } else {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // The orientation lock is released just before leaving; landing needs Q001 stored by
            // doInBackground, and when it is empty gotoLanding shows an error and relaunches.
            gotoLanding()
        }
    }

    /**
     * Returns 0 when setup fails or the permission call is unsuccessful, and onPostExecute sends
     * both to landing just like success; only a thrown exception produces 1.
     */
    override fun doInBackground(vararg params: String): Int? {
        try {
            // The `!!` throws when loginManager is null; the catch below turns that into result 1,
            // an error shown to the user.
            return if (loginManager?.doApplicationSetup()!!) {
                val urlService = QChkNetworkAdapter.createService(context, UrlUtils(context).getUrl(Urls.KERNEL), QChkService::class.java)
                val authToken = RSPSession.getInstance().authToken
                val domainId: String = RSPSession.getInstance().domainId

                // The call runs synchronously on the worker thread; execute() blocks until the
                // response arrives.
                val call = urlService.getQChkPermission(authToken, domainId, "QCHECK")
                val response = call.execute()
                if (response.isSuccessful) {

                    // The cache is cleared only after a successful response, before the menus are
                    // read.
                    CacheCleaner().clear(context)

                    val menuListResp = response.body()
                    if (menuListResp != null) {
                        val menuList = menuListResp.getMenus()
                        if (menuList != null) {
                            // Walks each EXECUTION menu and its CL_EXECUTE submenus; if several
                            // match, the last value written to Q001 wins, and a null menu or
                            // submenu list just stores nothing.
                            for (menuType in menuList) {
                                if (menuType.type.equals("EXECUTION")) {
                                    val subMenuList = menuType.subMenus
                                    if (subMenuList != null) {
                                        for (menus in subMenuList) {
                                            if (menus.name.equals("CL_EXECUTE")) {
                                                GlobalData.getInstance().putString("Q001", menus.value)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return redirectApplicationWithGeoFenceCondition()
                }
                0
            } else
                0
        } catch (e: Exception) {
            // Every exception, network failure included, is shown as an error (result 1).
            Logger.logException(TAG, e)
            message = context.getString(R.string.ART_ERROR)
            return 1
        }

    }

    override fun executeOnExecutor(vararg params: String) {
        // Uses the shared thread pool, so this task can run alongside other AsyncTasks instead of
        // queuing on the serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)
    }

    fun gotoLanding() {
        // A missing key reads as empty, for example when no CL_EXECUTE submenu came back, which
        // leads to the error toast and a relaunch.
        val q001Url = GlobalData.getInstance().getStringOrEmpty("Q001")
        if (TextUtils.isEmpty(q001Url)) {
            Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_LONG).show()
            QChkLoader().launchAgain(context)
        } else {
            val bundle = Bundle()
            bundle.putString("URL", q001Url)
            QChkLoader().goToLanding(context, bundle)
        }
    }

    override fun onPostExecute(result: Int?) {
        super.onPostExecute(result)
        // Progress is hidden before any branch runs, including codes that show no dialog.
        loginView.hideProgress()

        if (result == 0) {
            redirectToApplication(false)
        } else if (result == 1) {
            // The empty title and empty negative text mean no title and no second button; the
            // dialog cannot be cancelled, so OK is the only way out, and it reports failure(true,
            // false).
            QCheckUtils.showDialogWithHandler(context, "",
                    message, context.getString(R.string.OK),
                    "", DialogInterface.OnClickListener { dialog, which ->
                try {
                    SecuredSharedPreferences
                            .getPrefs(context, StringHex.toHex(context.getString(R.string.mwconfig_defaultPreferences)))
                            .getBoolean(StringHex.toHex(context.getString(R.string.mwconfig_pref_id_SSO_ENABLE)), false)

                    if (loginInterface != null)
                        loginInterface!!.failure(true, false)
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }, null, false)
        } else if (result == 2) {
            redirectToApplication(true)
        } else if (result == 4) {
            val title = context.getString(R.string.LS_DISABLE)
            val msg = context.getString(R.string.LS_NOT_AVAILABLE)
            // Here OK has no handler and only dismisses, while SETTINGS opens the system location
            // settings and then reports failure(false, false).
            QCheckUtils.showDialogWithHandler(context,
                    title, msg, context.getString(R.string.OK), context.getString(R.string.SETTINGS),
                    null, DialogInterface.OnClickListener { dialog, which ->
                        val viewIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        context.startActivity(viewIntent)
                        if (loginInterface != null)
                            loginInterface!!.failure(false, false)
                    }, false)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        loginView.showProgress()
    }

    /**
     * Returns this so it can be chained before execution; when no interface is set, the dialog
     * buttons report to no one.
     */
    fun setLoginInterface(loginInterface: LoginInterface?): QChkLoginTask {
        this.loginInterface = loginInterface
        return this
    }

    /**
     * Receives the outcome from the dialog buttons in onPostExecute; failure is called with
     * (showMessage, clearSession).
     */
    interface LoginInterface {

        fun successLogin()

        fun failure(showMessage: Boolean, clearSession: Boolean)
    }

}
