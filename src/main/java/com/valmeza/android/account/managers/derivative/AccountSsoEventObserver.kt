/*
 * Links the process lifecycle to the stored session. initialization sets up the preference and
 * session singletons that both lifecycle handlers read. Each ON_START sets flag P10001. Then, when
 * P10002 is set (ModuleLauncher.goToLanding sets it and launchAgain clears it), it re-validates
 * user data and answers the resulting state with a broadcast to UtilsLogoutReceiver or a
 * background device check. Each ON_STOP clears P10001 and saves the cookie cache.
 */
package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.valmeza.android.account.managers.models.usersession.RflxSessionState
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.qrcodeproject.workers.ValidateDeviceCallBack
import com.valmeza.android.account.managers.qrcodeproject.workers.ValidateDeviceTask
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Observes process lifecycle events: on start it may re-check the stored session, on stop it marks
 * the app as in the background and saves the cookie cache. Subclasses set isOnCreateCalled to skip
 * one foreground check.
 */
abstract class AccountSsoEventObserver(context: Context) : LifecycleObserver {
    private val TAG = AccountSsoEventObserver::class.java.simpleName
    /**
     * Cleared in onForeground's finally block, so a set value skips only the next ON_START, even
     * if that start throws.
     */
    protected var isOnCreateCalled = false
    protected var context: Context = context
    /**
     * True while a ValidateDeviceTask runs, so that a second foreground event starts no other.
     */
    private var isTaskRunning = false

    /**
     * Creates the app preferences before the two session stores, then initializes the account
     * through AccountValidator; returns this observer typed as LifecycleObserver.
     */
    open fun initialization(): LifecycleObserver {

        AppLevelPreferencesManager.initializeInstance(context)
        RSPSession.getInstance().createPreferences(context)
        RFLXSession.getInstance().createPreferences(context)

        AccountValidator(context).initializeAccount()
        LibLogger.d(TAG, "initialization")

        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onForeground() {
        LibLogger.d(TAG, "onForeground")
        try {
            // Set to true on every start, before the P10002 check; onBackground sets it back to
            // false.
            AppLevelPreferencesManager.getInstance().setValue("P10001", true)

            // isOnCreateCalled is tested first, so a skipped start reads no preference here.
            if (!isOnCreateCalled && AppLevelPreferencesManager.getInstance().getBoolean("P10002")) {
                LibLogger.d(TAG, "Checking State")
                AccountValidator(context).validateUserData()
                LibLogger.d(TAG, "State is " + RSPSession.getInstance().sessionState)
                // The state is read after validateUserData, so the branch follows the freshly
                // validated session. Other states do nothing.
                when (RSPSession.getInstance().sessionState) {
                    // Both broadcasts target UtilsLogoutReceiver by class and differ only in
                    // action: IS_LOGOUT here, LAUNCH for REINITIALIZE.
                    RflxSessionState.IN_VALID -> {
                        val intent = Intent(context, UtilsLogoutReceiver::class.java)
                        intent.action = "IS_LOGOUT"
                        context.sendBroadcast(intent)
                    }
                    RflxSessionState.VALID -> {
                        // TextUtils.isEmpty is true for null or empty, so without a stored device
                        // token a VALID session starts no device check.
                        if (!TextUtils.isEmpty(AccountValidator(context).fetchDeviceToken())) {
                            if (!isTaskRunning) {
                                LibLogger.d(TAG, "Validating Device")
                                // The callback lends the task this observer's context and lets it
                                // write isTaskRunning on start and finish; THREAD_POOL_EXECUTOR
                                // runs it in parallel with other AsyncTasks rather than in the
                                // serial default queue.
                                ValidateDeviceTask(context, object : ValidateDeviceCallBack {
                                    override fun getContext(): Context {
                                        return this@AccountSsoEventObserver.context
                                    }

                                    override fun onPreExecute(isTaskRunning: Boolean) {
                                        this@AccountSsoEventObserver.isTaskRunning = isTaskRunning
                                    }

                                    override fun onPostExecute(isTaskRunning: Boolean) {
                                        this@AccountSsoEventObserver.isTaskRunning = isTaskRunning
                                    }

                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                            }
                        }
                    }
                    RflxSessionState.REINITIALIZE -> {
                        val intent = Intent(context, UtilsLogoutReceiver::class.java)
                        intent.action = "LAUNCH"
                        context.sendBroadcast(intent)
                    }
                }
            }
        } finally {
            isOnCreateCalled = false
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onBackground() {
        AppLevelPreferencesManager.getInstance().setValue("P10001", false)
        AccountValidator(context).updateUserCookiesCache(RSPCookieStore.getInstance(context).cookieStore!!.cookiesCache)
        LibLogger.d(TAG, "onBackground")
    }

}
