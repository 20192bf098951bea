package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.os.Bundle

import com.valmeza.android.account.managers.models.usersession.RflxSessionState
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.accountmanger.SessionScheduler

abstract class ModuleLauncher {
    val TAG = ModuleLauncher::class.java.simpleName


    /**
     * Clearing P10002 turns off the session check in AccountSsoEventObserver.onForeground before
     * the session data is cleared.
     */
    open fun launchAgain(context: Context){
        LibLogger.d(TAG, "launchAgain")
        AppLevelPreferencesManager.getInstance().setValue("P10002", false)
        UtilsLogoutReceiver().clearSessionData(context)
    }

    /**
     * canNavigate and bundle are unused here. The session state is set to VALID, the state
     * onForeground answers by validating the device, and the first session check is scheduled.
     */
    open fun goToLanding(context: Context, bundle: Bundle, canNavigate: Boolean) {
        LibLogger.d(TAG, "goto Landing")
        AppLevelPreferencesManager.getInstance().setValue("P10002", true)
        RSPSession.getInstance().setSessionState(RflxSessionState.VALID)
        SessionScheduler.scheduleSessionCheck(context)
    }


    abstract fun initializeAppLocalData(context: Context)

    abstract fun goToLanding(context: Context, bundle: Bundle)
}
