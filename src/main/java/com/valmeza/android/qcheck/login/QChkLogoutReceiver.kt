/*
 * Handles the LAUNCH, IS_LOGOUT and RELOGIN broadcasts that restart or end a user session. LAUNCH
 * may clear saved URLs and then goes to launchLogin. IS_LOGOUT first loads the session's mobile
 * logout URL in a WebView, and both IS_LOGOUT and RELOGIN then finish through afterLogout. Flags
 * in AppLevelPreferencesManager decide whether URLs are cleared and whether the login app is
 * launched.
 */
package com.valmeza.android.qcheck.login

import app.attachments.files.FileManager
import app.drawer.SessionResetter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import java.io.File

class QChkLogoutReceiver: BroadcastReceiver() {

    companion object {
        const val TAG = "QChkLogoutReceiver"
    }

    /**
     * The session is reset and the logout screen started before the temporary directory from
     * FileManager is deleted recursively.
     */
    private fun afterLogout(title: String?, message: String?, context: Context){

        SessionResetter().resetSessionIfNeeded(context)
        sendLaunchBroadcast(title, message, context) //Send Launch Broadcast

        //Cleaning data
        FileManager.deleteRecursively(File(FileManager.getTmpDirectory(context)))

    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // An intent with no action, or with any action other than the three below, is ignored.
        if(intent != null && intent.action != null ){
            when(intent.action){
                "LAUNCH" -> {
                    // P100014 works as a one-time flag. When it is true, UrlUtils.clearAll(true)
                    // runs and the flag is set back to false, so later LAUNCH broadcasts skip the
                    // clearing.
                    if(AppLevelPreferencesManager.getInstance().getBoolean("P100014")){
                        UrlUtils(context).clearAll(true)
                        AppLevelPreferencesManager.getInstance().setValue("P100014", false)
                    }
                    val alertTitle = intent.getStringExtra("TITLE")
                    val alertMessage = intent.getStringExtra("MESSAGE")
                    // TITLE and MESSAGE may be absent and then pass on as null. The context must
                    // be non-null here, or the !! throws.
                    launchLogin(alertTitle, alertMessage, context!!)
                }

                "IS_LOGOUT" -> {

                    // Any exception while creating the WebView or reading the session is logged
                    // and swallowed, so afterLogout still runs. A null or empty logout URL loads
                    // nothing.
                    try {
                        val webView = WebView(context!!)

                        val rspSession = RSPSession.getInstance()
                        val url = rspSession.mobileLogoutUrl
                        if(!TextUtils.isEmpty(url)){
                            webView.loadUrl(url)
                        }
                    }catch (e: Exception){
                        LibLogger.d(TAG, "mobileLogoutUriLogic" + e.message)
                    }
                   
                    val alertTitle = intent.getStringExtra("TITLE")
                    val alertMessage = intent.getStringExtra("MESSAGE")
                    afterLogout(alertTitle, alertMessage, context!!)
                }

                "RELOGIN" ->{
                    // RELOGIN skips the logout URL request and goes straight to the shared
                    // cleanup.
                    val alertTitle = intent.getStringExtra("TITLE")
                    val alertMessage = intent.getStringExtra("MESSAGE")
                    afterLogout(alertTitle, alertMessage, context!!)
                }

            }
        }



    }

    /**
     * This starts LogoutReceiverActivity directly and sends no broadcast. NEW_TASK is needed when
     * an activity is started from a receiver's context.
     */
    private fun sendLaunchBroadcast(alertTitle: String?, alertMessage: String?, context: Context) {

        val intent = Intent(context, LogoutReceiverActivity::class.java)
        intent.putExtra("TITLE", alertTitle)
        intent.putExtra("MESSAGE", alertMessage)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

    }


    @SuppressLint("WrongConstant")
    fun launchLogin(alertTitle: String?, alertMessage: String?, context: Context) {
        LibLogger.d(TAG, "launchLogin")

        // The app is launched only when P10001 is true. The alert extras go on the launch intent
        // only when the session is not re-initiating and both the title and the message are
        // non-empty.
        if(AppLevelPreferencesManager.getInstance().getBoolean("P10001")){
            val launchers = RflxLaunchers(context)
            val launchIntent = launchers.buildLaunchIntent(getProductId(), true)
            val rspSession: RSPSession = RSPSession.getInstance()
            if (!rspSession.isSessionStateReInitiate && !TextUtils.isEmpty(alertTitle) && !TextUtils.isEmpty(alertMessage)) {
                launchIntent.putExtra("ALERT_TITLE", alertTitle)
                launchIntent.putExtra("ALERT_MESSAGE", alertMessage)
            }
            launchers.launchAppIfExist()
        }
        // P10002 is set to false on every call, whether or not a launch happened.
        AppLevelPreferencesManager.getInstance().setValue("P10002",false)
    }

    /**
     * Any value of P10005 other than -1 is returned as is, and -1 falls back to P10004. For
     * example, P10005 = 7 returns 7, and P10005 = -1 with P10004 = 3 returns 3.
     */
    private fun getProductId(): Int {
        val productId: Int = AppLevelPreferencesManager.getInstance().getInt("P10005")
        return if (productId != -1) {
            productId
        } else AppLevelPreferencesManager.getInstance().getInt("P10004")
    }
}
